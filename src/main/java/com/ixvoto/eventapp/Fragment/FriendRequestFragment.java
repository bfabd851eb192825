/*
 * Shows pending friend requests fetched from the server and can reload them on demand.
 * onCreateView attaches a FriendRequestAdapter over reqArr and runs getFriendRequest.
 * getFriendRequest shows a progress dialog, executes the request from CallRequest.getFriendRequest
 * and turns a JSON array reply into UserRequest rows. onRefreshList sends the same request and,
 * unlike the first load, empties the list when the reply is an empty array. Both paths write into
 * reqArr and then call notifyDataSetChanged on the same adapter.
 */
package com.ixvoto.eventapp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixvoto.eventapp.Adapter.FriendRequestAdapter;
import com.ixvoto.eventapp.CustomUtils.TransparentProgressDialog;
import com.ixvoto.eventapp.Models.UserRequest;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestFragment extends Fragment {


  public   ListView lnReq;
    /**
     * Progress dialog created only by getFriendRequest. onRefreshList reuses whatever this field
     * holds.
     */
    TransparentProgressDialog t;

    /**
     * Backing list for fAdapter, changed in place by both loaders. They clear and refill it and
     * never reassign it.
     */
    public ArrayList<UserRequest> reqArr = new ArrayList<>();
    public FriendRequestAdapter fAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_friend_req, null);
        lnReq = (ListView) v.findViewById(R.id.lnReq);
        fAdapter = new FriendRequestAdapter(getActivity(), reqArr);
        lnReq.setAdapter(fAdapter);
        // The initial load runs each time the view is created, after the adapter is attached.
        getFriendRequest();
        return v;
    }

    private void getFriendRequest(){
        // With no connection the user gets a toast and no request is made.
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
                            // new JSONArray throws JSONException for any reply that is not a JSON
                            // array, which sends control to the catch block with its toast.
                            JSONArray jUserArr = new JSONArray(res);
                            // An empty array skips the clear, so rows from an earlier load stay on
                            // screen.
                            if(jUserArr != null && jUserArr.length()>0){
                                reqArr.clear();
                                for(int i=0;i<jUserArr.length();i++){
                                    JSONObject j = jUserArr.getJSONObject(i);
                                    UserRequest e = new UserRequest();
                                    e.setName(j.optString("userName"));
                                    e.setEmail(j.optString("userEmail"));
                                    e.setMob(j.optString("userMobile"));
                                    e.setStatus(j.optString("userStatus"));
                                    e.setGender(j.optString("userGender"));
                                    e.setCity(j.optString("userCity"));
                                    e.setDob(j.optString("userDob"));
                                    e.setImg(j.optString("userProfilePic"));
                                    // Request rows also carry userId, which FriendFragment's
                                    // parsing does not read. A missing key gives an empty id.
                                    e.setId(j.optString("userId"));
                                    reqArr.add(e);
                                }

                                // Notified once after all rows are added, so the list redraws with
                                // the complete set.
                                fAdapter.notifyDataSetChanged();
                                t.dismiss();
                            }
                            t.dismiss();
                        }
                        t.dismiss();

                    }catch (JSONException je){
                        // A parse failure shows a toast and prints the stack trace.
                        Utils.showToast(getActivity(), "Server Under Cunstruction");
                        je.printStackTrace();
                        t.dismiss();
                    }
                }
            }.execute(new CallRequest().getFriendRequest());
        }else{
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }

    /**
     * Reloads the same request list without any user feedback. It shows no progress dialog and no
     * toasts, and does nothing when there is no network. t is null when the first load never ran.
     */
    public void onRefreshList(){
        if(Utils.isNetworkAvailable(getActivity())){
            new AsyncHttpRequest(){
                @Override
                protected void onPreExecute() {

                }
                @Override
                protected void onCancelled() {
                    super.onCancelled();

                }

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);

                }

                @Override
                protected void onPostExecute(String res) {
                    super.onPostExecute(res);
                    System.out.println("result :" + res);
                    try {
                        if(res != null){
                            // Same parsing as getFriendRequest. A non-array reply goes to the
                            // catch block, and each element becomes a UserRequest that includes
                            // userId.
                            JSONArray jUserArr = new JSONArray(res);
                            if(jUserArr != null && jUserArr.length()>0){
                                reqArr.clear();
                                for(int i=0;i<jUserArr.length();i++){
                                    JSONObject j = jUserArr.getJSONObject(i);
                                    UserRequest e = new UserRequest();
                                    e.setName(j.optString("userName"));
                                    e.setEmail(j.optString("userEmail"));
                                    e.setMob(j.optString("userMobile"));
                                    e.setStatus(j.optString("userStatus"));
                                    e.setGender(j.optString("userGender"));
                                    e.setCity(j.optString("userCity"));
                                    e.setDob(j.optString("userDob"));
                                    e.setImg(j.optString("userProfilePic"));
                                    e.setId(j.optString("userId"));
                                    reqArr.add(e);
                                }

                                fAdapter.notifyDataSetChanged();
                                if(t != null) t.dismiss();
                            }else{
                                reqArr.clear();
                                fAdapter.notifyDataSetChanged();
                            }
                            if(t != null) t.dismiss();
                        }
                        if(t != null) t.dismiss();

                    }catch (JSONException je){
                        // A parse failure is only written to the stack trace, and the adapter is
                        // not notified.
                        je.printStackTrace();
                        if(t != null) t.dismiss();
                    }
                }
            }.execute(new CallRequest().getFriendRequest());
        }
    }
}
