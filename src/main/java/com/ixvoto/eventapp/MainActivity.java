/*
 * Hosts a bottom tab bar and the fragment container R.id.frm, swapping EventFragment, IDFragment
 * or ProfileFragment on tab taps and detail fragments when fragments call back through
 * OnExpandEvent or OnExpandFriendProfile. Tab highlight state lives in static fields (tabPos, the
 * tab views and ct) so the static setTabView can recolour the bar without an instance; onCreate
 * fills them and onDestroy clears them. Accepting or rejecting a friend request and buying a
 * ticket each send a request through AsyncHttpRequest, show the shared progress dialog t, and read
 * a status object whose errorCode "000" marks success. onActivityResult turns a successful payment
 * result into BuyTicket("PAID") for the event stored by onExpandEvent, and forwards profile image
 * results through ActivityResultBus and Constant.
 */
package com.ixvoto.eventapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoto.eventapp.CustomUtils.ActivityResultBus;
import com.ixvoto.eventapp.CustomUtils.ActivityResultEvent;
import com.ixvoto.eventapp.CustomUtils.TransparentProgressDialog;
import com.ixvoto.eventapp.Fragment.EventFragment;
import com.ixvoto.eventapp.Fragment.ExpandEventFragment;
import com.ixvoto.eventapp.Fragment.ExpandFriendFragment;
import com.ixvoto.eventapp.Fragment.FriendRequestFragment;
import com.ixvoto.eventapp.Fragment.IDFragment;
import com.ixvoto.eventapp.Fragment.ProfileFragment;
import com.ixvoto.eventapp.Interfaces.FriendRequestActionListner;
import com.ixvoto.eventapp.Interfaces.OnExpandEvent;
import com.ixvoto.eventapp.Interfaces.OnExpandFriendProfile;
import com.ixvoto.eventapp.Models.Events;
import com.ixvoto.eventapp.Models.UserRequest;
import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Constant;
import com.ixvoto.eventapp.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, OnExpandEvent, FriendRequestActionListner,
        OnExpandFriendProfile {

    /**
     * Request code that onActivityResult matches for the profile image result; it differs from the
     * code 100 used for payment.
     */
    public final int RESULT_PRO_IMG = 1;
    /**
     * Tab index used by setTabView: 0 events, 1 ID, 2 notifications, 3 profile; any other value
     * leaves every tab unselected. Being static, it keeps its value across activity instances.
     */
    public static int tabPos = 0;
    /**
     * Static so the static setTabView can reach them; assigned in onCreate and set back to null in
     * onDestroy.
     */
    public static LinearLayout lnEvent, lnId, lnNotification, lnProfile, lnHeader;
    public static ImageView imgEvent, imgId, imgNoti, imgProf;
    public static TextView tvEvent, tvId, tvNoti, tvProf;


    public SharedPreferences pref;
    /**
     * Context whose resources give the label colours in setTabView.
     */
    public static Context ct;
    /**
     * Progress dialog shared by onAccept, onReject and BuyTicket; each request's onPreExecute
     * overwrites it, so only the most recently created dialog is referenced.
     */
    TransparentProgressDialog t;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ct = MainActivity.this;
        pref = this.getSharedPreferences(App.appPref, Context.MODE_PRIVATE);

        lnEvent = (LinearLayout) findViewById(R.id.lnEvent);
        lnId = (LinearLayout) findViewById(R.id.lnId);
        lnNotification = (LinearLayout) findViewById(R.id.lnNotification);
        lnProfile = (LinearLayout) findViewById(R.id.lnProfile);
        lnHeader = (LinearLayout) findViewById(R.id.lnHeader);
        tvEvent = (TextView) findViewById(R.id.tvEvent);
        tvId = (TextView) findViewById(R.id.tvId);
        tvNoti = (TextView) findViewById(R.id.tvNoti);
        tvProf = (TextView) findViewById(R.id.tvProf);
        imgEvent = (ImageView) findViewById(R.id.imgEvent);
        imgId = (ImageView) findViewById(R.id.imgId);
        imgNoti = (ImageView) findViewById(R.id.imgNoti);
        imgProf = (ImageView) findViewById(R.id.imgProf);

        lnEvent.setOnClickListener(this);
        lnId.setOnClickListener(this);
        lnNotification.setOnClickListener(this);
        lnProfile.setOnClickListener(this);
        // Loads the stored user key into Constant.userKey, falling back to an empty string when
        // none is saved.
        Constant.userKey = pref.getString(App.userKey, "");

        // The first EventFragment is not added to the back stack, so it is the base screen under
        // the fragments that later tabs push.
        EventFragment fr = new EventFragment();
        FragmentManager fm1 = getSupportFragmentManager();
        FragmentTransaction fr1 = fm1.beginTransaction();
        fr1.replace(R.id.frm, fr);
        fr1.commit();
        // Applies whatever tabPos already holds; as the field is static, it may still carry a
        // value from an earlier instance rather than 0.
        setTabView();


    }

    /** Lets go of the views and context that the static fields hold, unless a newer MainActivity holds them. */
    @Override
    protected void onDestroy() {
        // ct is overwritten by every onCreate, so it equals this only when no newer instance has
        // replaced the static fields.
        if (ct == this) {
            ct = null;
            lnEvent = lnId = lnNotification = lnProfile = lnHeader = null;
            imgEvent = imgId = imgNoti = imgProf = null;
            tvEvent = tvId = tvNoti = tvProf = null;
        }
        super.onDestroy();
    }

    /**
     * Gives the icon and label of the tab at tabPos the select_tab colour and the other three
     * unselect_tab; for example tabPos 3 highlights the profile tab only. It dereferences the
     * static views, so it needs onCreate to have run and onDestroy not to have cleared them.
     */
    public static void setTabView() {
        if (tabPos == 0) {
            // SRC_ATOP tints only the icon's opaque pixels, replacing their colour while keeping
            // the icon's shape.
            imgEvent.setColorFilter(imgEvent.getContext().getResources().getColor(R.color.select_tab), PorterDuff.Mode.SRC_ATOP);
            imgId.setColorFilter(imgId.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgNoti.setColorFilter(imgNoti.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgProf.setColorFilter(imgProf.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            tvEvent.setTextColor(ct.getResources().getColor(R.color.select_tab));
            tvId.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvNoti.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvProf.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
        } else if (tabPos == 1) {
            imgEvent.setColorFilter(imgEvent.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgId.setColorFilter(imgId.getContext().getResources().getColor(R.color.select_tab), PorterDuff.Mode.SRC_ATOP);
            imgNoti.setColorFilter(imgNoti.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgProf.setColorFilter(imgProf.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            tvEvent.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvId.setTextColor(ct.getResources().getColor(R.color.select_tab));
            tvNoti.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvProf.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
        } else if (tabPos == 2) {
            imgEvent.setColorFilter(imgEvent.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgId.setColorFilter(imgId.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgNoti.setColorFilter(imgNoti.getContext().getResources().getColor(R.color.select_tab), PorterDuff.Mode.SRC_ATOP);
            imgProf.setColorFilter(imgProf.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            tvEvent.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvId.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvNoti.setTextColor(ct.getResources().getColor(R.color.select_tab));
            tvProf.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
        } else if (tabPos == 3) {
            imgEvent.setColorFilter(imgEvent.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgId.setColorFilter(imgId.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgNoti.setColorFilter(imgNoti.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgProf.setColorFilter(imgProf.getContext().getResources().getColor(R.color.select_tab), PorterDuff.Mode.SRC_ATOP);
            tvEvent.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvId.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvNoti.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvProf.setTextColor(ct.getResources().getColor(R.color.select_tab));
        } else {
            imgEvent.setColorFilter(imgEvent.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgId.setColorFilter(imgId.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgNoti.setColorFilter(imgNoti.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            imgProf.setColorFilter(imgProf.getContext().getResources().getColor(R.color.unselect_tab), PorterDuff.Mode.SRC_ATOP);
            tvEvent.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvId.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvNoti.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
            tvProf.setTextColor(ct.getResources().getColor(R.color.unselect_tab));
        }

    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // lnNotification is registered as a click target but has no case here, so tapping it
        // changes neither tabPos nor the fragment.
        switch (v.getId()) {
            case R.id.lnEvent:
                tabPos = 0;
                setTabView();
                // Unlike the other tabs, the event tab replaces the container without adding to
                // the back stack.
                EventFragment fr = new EventFragment();
                ft.replace(R.id.frm, fr);
                ft.commit();
                break;
            case R.id.lnId:
                tabPos = 1;
                setTabView();
                IDFragment fr1 = new IDFragment();
                // Added to the back stack under an empty name, so Back returns to the fragment
                // shown before this tab.
                ft.replace(R.id.frm, fr1).addToBackStack("");
                ft.commit();
                break;
            case R.id.lnProfile:
                tabPos = 3;
                setTabView();
                ProfileFragment fr3 = new ProfileFragment();
                ft.replace(R.id.frm, fr3).addToBackStack("");
                ft.commit();
                break;
        }
    }

    private void showCardAlert() {
    }

    /**
     * Shows a title-less, cancellable dialog with a transparent window background, so only the
     * custom layout's own shapes are visible; the flip image calls showCardAlert and then
     * dismisses the dialog.
     */
    private void showBackCard() {

        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCancelable(true);
        alertDialog.setContentView(R.layout.custom_back_idcard_dialog);
        // The DialogAnimation style supplies the window's enter and exit animations.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView imgFlip = (ImageView) alertDialog.findViewById(R.id.imgFlip);

        imgFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardAlert();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }


    @Override
    public void onExpandEvent(Events e, View view) {

        // Fades the tapped view in from 30% to full opacity over 4000 ms while the detail fragment
        // replaces the list.
        Animation fadeIn = new AlphaAnimation(0.3f, 1.0f);
        fadeIn.setDuration(4000);
        view.startAnimation(fadeIn);

        // BuyTicket later reads Constant.selectedEvent to build its request, so a payment result
        // refers to the event last expanded here.
        Constant.selectedEvent = e;
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ExpandEventFragment fr = new ExpandEventFragment();
        ft.replace(R.id.frm, fr).addToBackStack("");
        ft.commit();

    }


    @Override
    public void onAccept(UserRequest r) {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // The dialog is created on the UI thread through runOnUiThread, and t is
                    // assigned before the request body runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t = new TransparentProgressDialog(MainActivity.this, 0);
                            t.show();
                        }
                    });
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Utils.showToast(MainActivity.this, "Network Issue !!");
                    t.dismiss();
                }

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                    Utils.showToast(MainActivity.this, "Network Issue !!");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {
                        if (result != null) {

                            JSONObject json = new JSONObject(result);
                            // getJSONObject throws JSONException when "status" is missing, handled
                            // by the catch block below.
                            JSONObject jObj = json.getJSONObject("status");

                            // Success means errorCode equals "000" ignoring case; optString
                            // returns an empty string for a missing code, which takes the else
                            // branch. The server's errorMessage is shown in both branches.
                            if (jObj.optString("errorCode").equalsIgnoreCase("000")) {
                                Utils.showToast(MainActivity.this, "" + jObj.optString("errorMessage"));
                                // Looks the fragment up in container R.id.frmlyt, not R.id.frm,
                                // and casts it to FriendRequestFragment before calling
                                // onRefreshList.
                                FriendRequestFragment fr = (FriendRequestFragment) getSupportFragmentManager().findFragmentById(R.id.frmlyt);
                                fr.onRefreshList();
                                t.dismiss();
                            } else {
                                Utils.showToast(MainActivity.this, "" + jObj.optString("errorMessage"));
                                t.dismiss();
                            }

                            t.dismiss();
                        }
                        t.dismiss();
                    } catch (JSONException e) {
                        Utils.showToast(MainActivity.this, "Server Under Cunstruction");
                        e.printStackTrace();
                        t.dismiss();
                    }
                }
            }.execute(new CallRequest().acceptRequest("" + r.getId()));
        } else {
            Utils.showToast(this, "Please Connect to Internet");
        }
    }

    @Override
    public void onReject(UserRequest r) {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t = new TransparentProgressDialog(MainActivity.this, 0);
                            t.show();
                        }
                    });
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Utils.showToast(MainActivity.this, "Network Issue !!");
                    t.dismiss();
                }

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                    Utils.showToast(MainActivity.this, "Network Issue !!");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {
                        if (result != null) {

                            JSONObject json = new JSONObject(result);
                            JSONObject jObj = json.getJSONObject("status");

                            if (jObj.optString("errorCode").equalsIgnoreCase("000")) {
                                Utils.showToast(MainActivity.this, "" + jObj.optString("errorMessage"));
                                FriendRequestFragment fr = (FriendRequestFragment) getSupportFragmentManager().findFragmentById(R.id.frmlyt);
                                fr.onRefreshList();
                                t.dismiss();
                            } else {
                                Utils.showToast(MainActivity.this, "" + jObj.optString("errorMessage"));
                                t.dismiss();
                            }

                            t.dismiss();
                        }
                        t.dismiss();
                    } catch (JSONException e) {
                        Utils.showToast(MainActivity.this, "Server Under Cunstruction");
                        e.printStackTrace();
                        t.dismiss();
                    }
                }
            }.execute(new CallRequest().rejectRequest("" + r.getId()));
        } else {
            Utils.showToast(this, "Please Connect to Internet");
        }
    }

    @Override
    public void onExpandFriendProfile(UserRequest u) {
        Constant.selectedFriend = u;
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ExpandFriendFragment fr = new ExpandFriendFragment();
        ft.replace(R.id.frm, fr).addToBackStack("");
        ft.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 100 carries the "payu_response" and "result" extras; an absent Intent skips
        // both the alert and the purchase.
        if (requestCode == 100) {

            if (data != null) {
                // The alert is not cancellable, so it stays until its OK button is tapped, and it
                // shows the two extras as they arrived, including "null" when one is absent.
                new AlertDialog.Builder(this).setCancelable(false)
                        .setMessage("Payu's Data : " + data.getStringExtra("payu_response") + "\n\n\n Merchant's Data: " + data.getStringExtra("result"))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();

                // Calling equalsIgnoreCase on the literal means an absent extra gives false rather
                // than throwing; a response of "SUCCESS" or "1" triggers the purchase, anything
                // else does not.
                if ("success".equalsIgnoreCase(data.getStringExtra("payu_response"))
                        || "1".equalsIgnoreCase(data.getStringExtra("payu_response"))) {

                    BuyTicket("PAID");

                }
            }

        } else if (requestCode == RESULT_PRO_IMG) {
            // The result is handed on two ways: queued as an ActivityResultEvent on
            // ActivityResultBus and copied into the Constant fields. Request codes other than 100
            // and 1 are ignored.
            ActivityResultBus.getInstance().postQueue(new ActivityResultEvent(requestCode, resultCode, data));
            Constant.requestCode = requestCode;
            Constant.resultCode = resultCode;
            Constant.data = data;
        }
    }

    /**
     * Sends a join request for Constant.selectedEvent with the given type and shows the server's
     * errorMessage whatever the errorCode. Constant.selectedEvent must already be set by
     * onExpandEvent, because its id is read while the request is built.
     */
    private void BuyTicket(String type) {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t = new TransparentProgressDialog(MainActivity.this, 0);
                            t.show();
                        }
                    });
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Utils.showToast(MainActivity.this, "Network Issue !!");
                    t.dismiss();
                }

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                    Utils.showToast(MainActivity.this, "Network Issue !!");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {
                        if (result != null) {

                            JSONObject json = new JSONObject(result);
                            // A reply without a "status" object throws JSONException and ends in
                            // the catch block's toast.
                            JSONObject jObj = json.getJSONObject("status");

                            if (jObj.optString("errorCode").equalsIgnoreCase("000")) {
                                Utils.showToast(MainActivity.this, "" + jObj.optString("errorMessage"));
                                t.dismiss();

                            } else {
                                Utils.showToast(MainActivity.this, "" + jObj.optString("errorMessage"));
                                t.dismiss();
                            }

                            t.dismiss();
                        }
                        t.dismiss();
                    } catch (JSONException e) {
                        Utils.showToast(MainActivity.this, "Server Under Cunstruction");
                        e.printStackTrace();
                        t.dismiss();
                    }
                }
            }.execute(new CallRequest().joinEvent("" + Constant.selectedEvent.getEventId(), "" + type));
        } else {
            // With no network, no request is built, so Constant.selectedEvent is not read.
            Utils.showToast(this, "Please Connect to Internet");
        }
    }

}
