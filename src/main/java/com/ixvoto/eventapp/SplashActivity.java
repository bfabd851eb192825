/*
 * Plays an entrance animation, fetches quotes into the shared App instance, then waits on a
 * Handler timer before choosing the next screen. Every outcome that reaches onPostExecute ends in
 * moveCode: an error code, a null result and bad JSON all do. So the quote request only delays
 * when the timer starts. When the timer fires, a stored stay-logged-in flag leads to MainActivity
 * with Constant.userKey restored; otherwise LoginActivity opens, and the splash finishes in both
 * cases.
 */
package com.ixvoto.eventapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.ixvoto.eventapp.Models.Quote;
import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Constant;
import com.ixvoto.eventapp.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity
{
    public Handler mHandler;
    public Runnable run;
    /**
     * Timer counter advanced by moveCode's Runnable. It starts at 0 and is compared to 180 only
     * for equality.
     */
    public int i=0;
    public FrameLayout frm;
    public SharedPreferences pref;
    public App app;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        pref=getSharedPreferences(App.appPref,MODE_PRIVATE);
        frm=(FrameLayout)findViewById(R.id.frm);
        // Application-wide App instance that holds the quote list this screen fills.
        app=App.getInstance();
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
        frm.startAnimation(hyperspaceJumpAnimation);

        // The quote request runs while the animation plays, and navigation waits until its result
        // is handled.
        getQuotes();
    }
    private void getQuotes()
    {
        // Without a network only a toast appears and moveCode is never called, so this screen
        // stays open.
        if(Utils.isNetworkAvailable(this))
        {
            new AsyncHttpRequest()
            {
                @Override
                protected void onPreExecute()
                {
                    // Posts an empty Runnable, so nothing is shown while the quotes load.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                        }
                    });
                }
                @Override
                protected void onCancelled()
                {
                    // Cancellation shows a toast but does not call moveCode, so no navigation is
                    // scheduled.
                    super.onCancelled();Utils.showToast(SplashActivity.this, "Network Issue !!");
                }
                @Override
                protected void onCancelled(String s)
                {
                    super.onCancelled(s);Utils.showToast(SplashActivity.this, "Network Issue !!");
                }
                @Override
                protected void onPostExecute(String result)
                {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    Log.i("Tag","Tag result is :"+result);
                    try
                    {
                        if (result != null)
                        {
                            JSONObject job2 = new JSONObject(result);
                            // The request counts as successful only when status.errorCode equals
                            // 000, ignoring case. A missing status object throws and is handled in
                            // the catch.
                            if (job2.getJSONObject("status").optString("errorCode").equalsIgnoreCase("000"))
                            {
                                JSONArray jArr=job2.getJSONArray("quotes");
                                // An empty array skips the clear, which keeps any quotes already
                                // held.
                                if(jArr != null && jArr.length()>0)
                                {
                                    Log.i("Tag", "Tag jArr not null");
                                    // A splash run again in the same process replaces the quotes.
                                    app.getQouteArr().clear();
                                    for(int k=0;k<jArr.length();k++)
                                    {
                                        Quote q = new Quote();
                                        JSONObject jb=jArr.getJSONObject(k);
                                        // Ids follow the array position, so the first quote gets
                                        // id 0 and the third gets id 2.
                                        q.setId(k);
                                        q.setQuote(jb.optString("quote"));
                                        // Appends to the shared list, emptied above.
                                        app.getQouteArr().add(q);
                                        Log.i("Tag", "Tag position is :" + k);
                                    }
                                }
                                moveCode();
                            } else
                            {

                                moveCode();
                            }

                        } else
                        {

                            moveCode();

                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Log.i("Tag", "Tag execption :" + e);
                        // Parse errors still lead on to the timer, so malformed output from the
                        // server does not keep the user on this screen.
                        moveCode();
                    }

                }
            }.execute(new CallRequest().getQuotes());

        }
        else
        {
            Utils.showToast(this, "Please Connect to Internet");
        }

    }

    public void moveCode()
    {
        // Ticks every 200 ms, adding 10 to i; leaves the splash once i reaches 180.
        run=new Runnable()
        {
            @Override
            public void run()
            {
                // The first tick runs 200 ms after moveCode, with i at 0. The nineteenth tick sees
                // i equal to 180, about 3.8 s after the quote result was handled.
                if(i==180)
                {
                    // Reads the flag and key that OTPActivity saves after a successful login. The
                    // key falls back to an empty string when it is absent.
                    if(pref.getBoolean(App.isStayLogin,false))
                    {
                        Constant.userKey=pref.getString(App.userKey,"");
                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                        // finish removes the splash from the back stack, so pressing back on the
                        // next screen does not return here.
                        finish();
                    }
                    else{
                        startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                        finish();
                    }
                }
                else
                {
                    i=i+10;
                    // Posts the same Runnable again. The chain ends only when the branch for i
                    // equal to 180 navigates instead of posting.
                    mHandler.postDelayed(run,200);
                }

            }
        };
        // new Handler() binds to the calling thread's Looper, so every tick runs on that thread.
        mHandler=new Handler();
        mHandler.postDelayed(run,200);
    }
}
