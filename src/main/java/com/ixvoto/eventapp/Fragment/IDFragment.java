/*
 * Shows event tickets fetched from the server and handles taps reported back by its adapters.
 * onCreateView attaches an EventIdAdapter over eArr, then getMyEvents reads a JSON object whose
 * userTickets array fills eArr. Each ticket holds event details and a list of other users.
 * onShowUserList shows that list in a dialog, and onSendRequest posts a request carrying a chosen
 * user's customer id. onEventShow opens ExpandEventFragment, and onCardShow opens
 * EventFlipActivity after storing the ticket in Constant.selectedTicket.
 */
package com.ixvoto.eventapp.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;

import com.ixvoto.eventapp.Activity.EventFlipActivity;
import com.ixvoto.eventapp.Adapter.EventIdAdapter;
import com.ixvoto.eventapp.Adapter.UserListAdapter;
import com.ixvoto.eventapp.CustomUtils.TransparentProgressDialog;
import com.ixvoto.eventapp.Interfaces.OnSendRequestListner;
import com.ixvoto.eventapp.Interfaces.OnShowUserList;
import com.ixvoto.eventapp.MainActivity;
import com.ixvoto.eventapp.Models.EventTicket;
import com.ixvoto.eventapp.Models.EventUsers;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Constant;
import com.ixvoto.eventapp.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IDFragment extends Fragment implements OnShowUserList, OnSendRequestListner {


    public ListView lvEvent;
    public ArrayList<EventTicket> eArr = new ArrayList<>();
    public EventIdAdapter eAdapter;
    /**
     * Shared by getMyEvents and onSendRequest. Each request's pre-execute step replaces this
     * reference, so a later request's dialog takes the place of an earlier one that may still be
     * showing.
     */
    TransparentProgressDialog t;
    /**
     * Holds the most recent user-list dialog. Each onShowUserList call builds a new one and
     * overwrites this reference.
     */
    Dialog userListdialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_id, null);
        lvEvent = (ListView) v.findViewById(R.id.lvEvent);
        eAdapter = new EventIdAdapter(this, eArr, this);
        lvEvent.setAdapter(eAdapter);
        getMyEvents();
        return v;
    }

    private void getMyEvents(){
        if(Utils.isNetworkAvailable(getActivity())){
            new AsyncHttpRequest(){
                @Override
                protected void onPreExecute() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t = new TransparentProgressDialog(getActivity(), 0);
                            t.show();
                        }
                    });
                }
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Utils.showToast(getActivity(), "Network Issue !!");
                    t.dismiss();
                }

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                    Utils.showToast(getActivity(), "Network Issue !!");
                }

                @Override
                protected void onPostExecute(String res) {
                    super.onPostExecute(res);
                    System.out.println("result :" + res);
                    try {
                        if(res != null){
                            // The reply must be a JSON object with a userTickets array. A missing
                            // key or any other shape throws JSONException and is handled by the
                            // catch block.
                            JSONObject jObj = new JSONObject(res);
                            JSONArray jUserArr = jObj.getJSONArray("userTickets");
                            // An empty userTickets array skips the clear, so previously loaded
                            // tickets stay listed.
                            if(jUserArr != null && jUserArr.length()>0){
                                eArr.clear();
                                for(int i=0;i<jUserArr.length();i++){
                                    JSONObject j = jUserArr.getJSONObject(i);
                                    EventTicket e = new EventTicket();
                                    // Ticket fields use optString, so absent keys become empty
                                    // strings rather than nulls.
                                    e.setTicketNo(j.optString("ticketNo"));
                                    e.setName(j.optString("customerName"));
                                    e.setEmail(j.optString("customerEmail"));
                                    e.setMob(j.optString("customerMobile"));
                                    e.setProfilePic(j.optString("customerProfilePic"));
                                    e.seteId(j.optString("eventId"));
                                    e.seteName(j.optString("eventName"));
                                    e.seteDate(j.optString("eventDate"));
                                    e.seteTime(j.optString("eventTime"));
                                    e.seteAddress(j.optString("eventAddress"));
                                    // A ticket with no otherUsers array gets null and keeps an
                                    // empty user list.
                                    JSONArray juArr = j.optJSONArray("otherUsers");
                                    if(juArr != null && juArr.length()>0){
                                        for(int k=0;k<juArr.length();k++){
                                            JSONObject ob = juArr.getJSONObject(k);
                                            EventUsers eu = new EventUsers();
                                            eu.setCustId(ob.optString("customerId"));
                                            eu.setName(ob.optString("customerName"));
                                            eu.setEmail(ob.optString("customerEmail"));
                                            eu.setMob(ob.optString("customerMobile"));
                                            eu.setImg(ob.optString("customerProfilePic"));
                                            // Each EventUsers is appended to the ticket's own list
                                            // from getUserArr, which is the list onShowUserList
                                            // later displays.
                                            e.getUserArr().add(eu);
                                        }
                                    }
                                    eArr.add(e);
                                }

                                eAdapter.notifyDataSetChanged();
                                t.dismiss();
                            }
                            t.dismiss();
                        }
                        t.dismiss();

                    }catch (JSONException je){
                        Utils.showToast(getActivity(), "Server Under Cunstruction");
                        je.printStackTrace();
                        t.dismiss();
                    }
                }
            }.execute(new CallRequest().getMyTicketEvent());
        }else{
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and sets MainActivity's static state to tab index 1 with a
        // visible header. This happens on every resume, including a return from
        // ExpandEventFragment through the back stack.
        MainActivity.tabPos=1;
        MainActivity.setTabView();
        MainActivity.lnHeader.setVisibility(View.VISIBLE);
        super.onResume();
    }

    @Override
    public void onShowUserList(View v, EventTicket e) {
        // A new Dialog is built on every call, with no title bar, cancelable by the user, a
        // transparent window background and DialogAnimation as its window animation style.
        userListdialog = new Dialog(getActivity());
        userListdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListdialog.setCancelable(true);
        userListdialog.setContentView(R.layout.custom_user_list_dialog);
        userListdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        userListdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView lvUser = (ListView) userListdialog.findViewById(R.id.lvUser);
        // The ticket's own user list is passed to the adapter directly. The fragment is given as
        // host and again as the third argument, and onSendRequest is this class's
        // OnSendRequestListner implementation.
        UserListAdapter uAdapter = new UserListAdapter(this, e.getUserArr(), this);
        lvUser.setAdapter(uAdapter);
        userListdialog.show();
    }

    @Override
    public void onEventShow(View v) {
        // Fades the tapped view from 30% to full opacity over 4000 ms. The fragment swap below
        // starts at once, without waiting for the animation to end.
        Animation animation1 = new AlphaAnimation(0.3f, 1.0f);
        animation1.setDuration(4000);
        v.startAnimation(animation1);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Adding to the back stack lets back restore IDFragment. Because replace removes this
        // fragment's view, returning recreates it through onCreateView, which runs getMyEvents
        // again. ExpandEventFragment receives no arguments from here.
        fragmentTransaction.replace(R.id.frm, new ExpandEventFragment()).addToBackStack("");
        fragmentTransaction.commit();
    }

    @Override
    public void onCardShow(View v, EventTicket e) {

        Animation animation1 = new AlphaAnimation(0.3f, 1.0f);
        animation1.setDuration(4000);
        v.startAnimation(animation1);

        // The ticket is handed over through the static Constant.selectedTicket rather than intent
        // extras, so it has to be assigned before startActivity.
        Constant.selectedTicket = e;
        Intent i = new Intent(getActivity(), EventFlipActivity.class);
        startActivity(i);

    }

    @Override
    public void onSendRequest(EventUsers e) {

        // With no connection only a toast is shown, and no request is sent.
        if(Utils.isNetworkAvailable(getActivity())){
            new AsyncHttpRequest(){
                @Override
                protected void onPreExecute() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t = new TransparentProgressDialog(getActivity(), 0);
                            t.show();
                        }
                    });
                }
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Utils.showToast(getActivity(), "Network Issue !!");
                    t.dismiss();
                }

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                    Utils.showToast(getActivity(), "Network Issue !!");
                }

                @Override
                protected void onPostExecute(String res) {
                    super.onPostExecute(res);
                    System.out.println("result :" + res);
                    try {
                        if(res != null){
                            JSONObject jObj = new JSONObject(res);
                            // The reply must contain a status object, or JSONException leads to
                            // the catch toast. errorCode "000" is matched ignoring case. Both
                            // branches show the server's errorMessage, so success and failure
                            // differ only in the text sent back.
                            JSONObject jCode = jObj.getJSONObject("status");
                            if(jCode.optString("errorCode").equalsIgnoreCase("000")){
                                Utils.showToast(getActivity(), ""+jCode.optString("errorMessage"));
                                t.dismiss();
                            }else{
                                Utils.showToast(getActivity(), ""+jCode.optString("errorMessage"));
                                t.dismiss();
                            }
                            t.dismiss();
                        }
                        t.dismiss();

                    }catch (JSONException je){
                        Utils.showToast(getActivity(), "Server Under Cunstruction");
                        je.printStackTrace();
                        t.dismiss();
                    }
                }
            }.execute(new CallRequest().sendRequest(""+e.getCustId()));
        }else{
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }
}
