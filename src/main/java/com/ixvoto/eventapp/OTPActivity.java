/*
 * Takes a one-time code prefilled from the launching Intent, checks its length, and sends it with
 * the phone number in a login request. On a match it stores the customer key, the gender and a
 * stay-logged-in flag in the app's preferences, sets Constant.userKey and opens MainActivity.
 * SplashActivity reads that same state on later launches. A progress dialog is shown from
 * onPreExecute and dismissed once the response is handled.
 */
package com.ixvoto.eventapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoto.eventapp.CustomUtils.TransparentProgressDialog;
import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Constant;
import com.ixvoto.eventapp.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {

    public EditText etOtp;
    /**
     * Phone number taken from the launching Intent. Because of the string concatenation, an absent
     * extra becomes the text null.
     */
    public String mob="";
    public TextView tvNext;
    public SharedPreferences pref;
    TransparentProgressDialog t;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        pref=getSharedPreferences(App.appPref,MODE_PRIVATE);
        tvNext=(TextView)findViewById(R.id.tvNext);
        etOtp=(EditText)findViewById(R.id.etmob);

        // The field starts with the otp extra, and the user can still edit it before tapping next.
        etOtp.setText(""+getIntent().getStringExtra("otp"));

        mob =""+getIntent().getStringExtra("mob");
        tvNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the length after trimming is checked. For example, 123456 passes and 12345
                // shows the error. Any text of six or more characters is sent, whether or not it
                // is all digits.
                if(etOtp.getText().toString().trim().length()<6)
                {etOtp.setError("Enter 6 digit OTP");}
                else
                {CallApi();}
            }
        });
    }

    @Override
    public void onBackPressed() {}

    private void CallApi()
    {
        if(Utils.isNetworkAvailable(this))
        {
            // The request is built from mob and the field's current text when execute is called,
            // which is during the tap that passed the length check.
            new AsyncHttpRequest()
            {
                @Override
                protected void onPreExecute()
                {
                    // Creates and shows the progress dialog on the UI thread before the request is
                    // sent.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            t=new TransparentProgressDialog(OTPActivity.this, 0);
                            t.show();
                        }
                    });
                }
                @Override
                protected void onCancelled()
                {
                    super.onCancelled();Utils.showToast(OTPActivity.this, "Network Issue !!");t.dismiss();
                }
                @Override
                protected void onCancelled(String s)
                {
                    super.onCancelled(s);Utils.showToast(OTPActivity.this, "Network Issue !!");
                }
                @Override
                protected void onPostExecute(String result)
                {
                    super.onPostExecute(result);

                    try
                    {
                        if (result != null)
                        {
                            // The response must contain a customer object. Without one,
                            // getJSONObject throws and the catch below shows a toast and dismisses
                            // the dialog.
                            JSONObject job2 = new JSONObject(result);
                            JSONObject jObj=job2.getJSONObject("customer");
                            // Login succeeds only when errorCode equals 000, ignoring case. Any
                            // other value, or a missing errorCode, which optString returns as an
                            // empty string, takes the else branch.
                            if (jObj.optString("errorCode").equalsIgnoreCase("000"))
                            {
                                SharedPreferences.Editor et=pref.edit();
                                et.putString(App.userKey,""+jObj.optString("customerKey"));
                                et.putString(App.userGender,""+jObj.optString("customerGender"));
                                et.putBoolean(App.isStayLogin, true);
                                // commit writes synchronously, so the key and the flag are saved
                                // before MainActivity is started.
                                et.commit();
                                // Mirrors the stored key into Constant.userKey for the running
                                // process; SplashActivity restores it from preferences on a later
                                // start.
                                Constant.userKey=""+jObj.optString("customerKey");
                                startActivity(new Intent(OTPActivity.this,MainActivity.class));
                                finish();
                            }
                            else
                            {
                                Utils.showToast(OTPActivity.this, "User does not exist proceed to register");
                                etOtp.setError("");
                            }

                            t.dismiss();

                        }
                        t.dismiss();
                    }
                    catch (JSONException e)
                    {
                        Utils.showToast(OTPActivity.this,"Server Under Cunstruction");
                        e.printStackTrace();
                        t.dismiss();
                    }

                }
            }.execute(new CallRequest().getLogin(""+mob,""+etOtp.getText().toString()));

        }
        else
        {
            // Without a network nothing is sent and no dialog appears.
            Utils.showToast(this, "Please Connect to Internet");
        }
    }
}
