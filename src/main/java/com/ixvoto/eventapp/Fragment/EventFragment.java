/*
 * Lists events in a ListView and filters them by city through a spinner. onCreateView starts two
 * network requests: one fills eveArr from the events response while a TransparentProgressDialog
 * shows, and the other fills the city list behind a leading "Select City" entry. Spinner position
 * 0 shows all loaded events; any other position shows only events whose city equals the selection,
 * ignoring case. Filtering reads eveArr at the moment of selection, so it sees only events already
 * loaded. onResume marks tab 0 in MainActivity and shows its header.
 */
package com.ixvoto.eventapp.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixvoto.eventapp.Adapter.CitySpinnerAdapter;
import com.ixvoto.eventapp.Adapter.EventAdapter;
import com.ixvoto.eventapp.CustomUtils.TransparentProgressDialog;
import com.ixvoto.eventapp.MainActivity;
import com.ixvoto.eventapp.Models.Events;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends Fragment {
    public ListView lvEvent;
    public EventAdapter eAdapter;
    public CitySpinnerAdapter cAdapter;
    /**
     * All events from the last accepted response; the unfiltered adapter shares this list, and the
     * filtered one collects matches from it.
     */
    public ArrayList<Events> eveArr=new ArrayList<>();
    public Spinner spCity;
    /**
     * Spinner entries; once loaded, index 0 is the "Select City" placeholder, which the selection
     * listener treats as showing every event.
     */
    public ArrayList<String> city=new ArrayList<>();
    TransparentProgressDialog t;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout parameters set on the root view in the
        // XML.
        View v= inflater.inflate(R.layout.fragment_event,null);
        lvEvent=(ListView)v.findViewById(R.id.lvEvent);
        spCity=(Spinner)v.findViewById(R.id.spCity);
        eAdapter=new EventAdapter(getActivity(),eveArr);
        lvEvent.setAdapter(eAdapter);

        cAdapter=new CitySpinnerAdapter(getActivity(),city);
        spCity.setAdapter(cAdapter);

        // Only the events request shows a progress dialog; the city request runs without one.
        getEvent();
        getCity();

        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner also reports position 0 when it is first laid out, which just shows the
                // full list again.
                ArrayList<Events> eArr=new ArrayList<>();
                if(i==0)
                {
                    // The adapter over eveArr itself, so that getEvent's later refresh reaches the
                    // list.
                    eAdapter=new EventAdapter(getActivity(),eveArr);
                    lvEvent.setAdapter(eAdapter);
                }
                else{
                    for(int j=0;j<eveArr.size();j++)
                    {
                        // Comparison is on the whole city text ignoring case, so "paris" matches
                        // "Paris" but not "Paris ".
                        if(eveArr.get(j).getEventCity().equalsIgnoreCase(""+spCity.getSelectedItem().toString()))
                        {
                            // The filtered list holds the same Events objects as eveArr, not
                            // copies.
                            eArr.add(eveArr.get(j));
                        }
                    }
                    // The displayed list is replaced even when no event matches.
                    eAdapter=new EventAdapter(getActivity(),eArr);
                    lvEvent.setAdapter(eAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return v;
    }

    /**
     * Asks for the city list and, when the response has a non-empty cities array, replaces the
     * spinner entries with "Select City" followed by each city. A missing or empty array leaves
     * the old entries as they were; without a network it only shows a toast.
     */
    private void getCity() {
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                }
                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Utils.showToast(getActivity(), "Network Issue !!");
                }
                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                    Utils.showToast(getActivity(), "Network Issue !!");
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    if (result != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if(jsonObject.has("cities"))
                            {
                                JSONArray jArr=jsonObject.getJSONArray("cities");
                                if(jArr!=null && jArr.length()>0)
                                {
                                    city.clear();
                                    city.add("Select City");
                                    for(int i=0;i<jArr.length();i++)
                                    {
                                        // The "" prefix turns each array element, of whatever JSON
                                        // type, into its text form.
                                        city.add(""+jArr.get(i));
                                    }
                                    cAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        catch (JSONException e) {
                            Utils.showToast(getActivity(),"Server Under Cunstruction");
                            e.printStackTrace();
                        }
                    }

                }

            }.execute(new CallRequest().getCity());
        }
        else {
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }

    /**
     * Fetches events and shows the progress dialog while waiting. eveArr is replaced only when
     * status.errorCode equals "000" ignoring case and the events array is non-empty; any other
     * response leaves the previous events in place.
     */
    private void getEvent() {
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // The dialog is built and shown on the UI thread, and field t keeps it for the
                    // callbacks that later dismiss it.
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
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing status object makes getJSONObject throw into the catch
                            // below, while a missing errorCode gives "" from optString and only
                            // closes the dialog.
                            if(jsonObject.getJSONObject("status").optString("errorCode").equalsIgnoreCase("000"))
                            {
                            JSONArray jUserArr = jsonObject.getJSONArray("events");
                                if(jUserArr!=null && jUserArr.length()>0)
                            {
                                // Clearing happens only after the array is known to be non-empty,
                                // so an empty reply keeps the old list.
                                eveArr.clear();
                                for (int i = 0; i < jUserArr.length(); i++) {
                                    Log.i("Tag", "Tag Arr pos : " + i);

                                    JSONObject j = jUserArr.getJSONObject(i);
                                    Events e = new Events();
                                    // optString returns "" for absent keys, so every Events field
                                    // is set to non-null text.
                                    e.setEventId(j.optString("eventId"));
                                    e.setEventName(j.optString("eventName"));
                                    e.setEventDesc(j.optString("eventDescription"));
                                    e.setEventDate(j.optString("eventDate"));
                                    e.setEventTime(j.optString("eventTime"));
                                    e.setEventCity(j.optString("eventCity"));
                                    e.setEventAddress(j.optString("eventAddress"));
                                    e.setEventLat(j.optString("eventLat"));
                                    e.setEventLong(j.optString("eventLong"));
                                    e.setEventImage(j.optString("eventImage"));
                                    e.setEventVideo(j.optString("eventVideo"));
                                    e.setContactPerson(j.optString("eventContactPerson"));
                                    e.setContactPersonNumber(j.optString("eventContactPersonNumber"));
                                    e.setEventPrice(j.optString("eventPrice"));
                                    e.setEventMaxAllowed(j.optString("eventMaxAllowed"));

                                    eveArr.add(e);
                                }
                            Log.i("Tag", "Tag size of arr : " + eveArr.size());
                            eAdapter.notifyDataSetChanged();
                            // On the success path dismiss runs four times; Dialog ignores a
                            // dismiss once it is no longer showing.
                            t.dismiss();
                            }
                                t.dismiss();
                            }
                            t.dismiss();
                        }
                        t.dismiss();
                    }
                    catch(JSONException e){
                        // Malformed JSON or a missing events array lands here, shows a toast and
                        // closes the dialog.
                        Utils.showToast(getActivity(),"Server Under Cunstruction");
                        e.printStackTrace();
                        t.dismiss();
                    }
                }
            }.execute(new CallRequest().getEvent());
        }
        else {
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }

    @Override
    public void onResume() {
        // Uses static state in MainActivity, so its header view must already exist when this
        // fragment resumes.
        MainActivity.tabPos=0;
        MainActivity.lnHeader.setVisibility(View.VISIBLE);
        MainActivity.setTabView();
        super.onResume();
    }
}
