/*
 * Shows a list of friends fetched from the server. onCreateView inflates the layout, attaches a
 * FriendAdapter over frndArr and starts getFriends. getFriends checks connectivity, shows a
 * progress dialog, executes the request built by CallRequest.getFriendList, and parses the reply
 * as a JSON array of user objects. Each object becomes a UserRequest added to frndArr, and then
 * the adapter is told to redraw. The dialog lives in the field t, which is created when the
 * request starts and dismissed when the reply is handled.
 */
package com.ixvoto.eventapp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvoto.eventapp.Adapter.FriendAdapter;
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

public class FriendFragment extends Fragment {


    public ListView lnReq;
    /**
     * Progress dialog of the current load. It stays null until getFriends' pre-execute step
     * creates it.
     */
    TransparentProgressDialog t;

    /**
     * Backing list for fAdapter. Loads clear and refill this same object instead of assigning a
     * new list, and then call notifyDataSetChanged.
     */
    public ArrayList<UserRequest> frndArr = new ArrayList<>();
    public FriendAdapter fAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the parent is null, the root view's layout_ attributes are not resolved against
        // container. The fragment system attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_friend, null);
        lnReq = (ListView) v.findViewById(R.id.lnReq);
        fAdapter = new FriendAdapter(getActivity(), frndArr);
        lnReq.setAdapter(fAdapter);
        lnReq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // The load starts only after the adapter is attached, so results can be written straight
        // into frndArr.
        getFriends();
        return v;
    }

    private void getFriends(){
        // Without a connection only a toast is shown, no request is sent, and the list keeps
        // whatever it already holds.
        if(Utils.isNetworkAvailable(getActivity())){
            new AsyncHttpRequest(){
                @Override
                protected void onPreExecute() {
                    // The dialog is built and shown through runOnUiThread, so it is created on the
                    // main thread whichever thread runs this callback.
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
                            // A reply that is not a JSON array, such as an object or plain text,
                            // throws JSONException and ends in the catch block below with its
                            // toast.
                            JSONArray jUserArr = new JSONArray(res);
                            // An empty array leaves frndArr and the list unchanged. Only a
                            // non-empty reply replaces the whole list.
                            if(jUserArr != null && jUserArr.length()>0){
                                frndArr.clear();
                                for(int i=0;i<jUserArr.length();i++){
                                    JSONObject j = jUserArr.getJSONObject(i);
                                    UserRequest e = new UserRequest();
                                    // optString returns an empty string for a missing key, so
                                    // every field gets a value. For example, {"userName":"A"}
                                    // yields name A and empty email, mobile, status, gender, city,
                                    // date of birth and image.
                                    e.setName(j.optString("userName"));
                                    e.setEmail(j.optString("userEmail"));
                                    e.setMob(j.optString("userMobile"));
                                    e.setStatus(j.optString("userStatus"));
                                    e.setGender(j.optString("userGender"));
                                    e.setCity(j.optString("userCity"));
                                    e.setDob(j.optString("userDob"));
                                    e.setImg(j.optString("userProfilePic"));
                                    frndArr.add(e);
                                }

                                // Called once after the whole loop, so the list redraws with the
                                // full set of rows rather than once per row.
                                fAdapter.notifyDataSetChanged();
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
            }.execute(new CallRequest().getFriendList());
        }else{
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }
}
