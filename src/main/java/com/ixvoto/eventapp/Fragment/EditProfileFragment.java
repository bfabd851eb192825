/*
 * Asks for the customer's profile whenever its view is created, then fills the text views and the
 * picture and passes name, mobile and picture to the ProfileFragment at R.id.frm. The
 * change-picture button starts the image picker from the activity. While the fragment is resumed
 * it is registered on ActivityResultBus, so it receives the ActivityResultEvent, encodes the
 * chosen image and sends it. One CallApi serves both requests and tells them apart by the request
 * map's "customer" value.
 */
package com.ixvoto.eventapp.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.eventapp.CustomUtils.ActivityResultBus;
import com.ixvoto.eventapp.CustomUtils.ActivityResultEvent;
import com.ixvoto.eventapp.CustomUtils.TransparentProgressDialog;
import com.ixvoto.eventapp.MainActivity;
import com.ixvoto.eventapp.R;
import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Utils;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * The logged-in customer's details, shown by ProfileFragment in frmlyt, which also fill
 * ProfileFragment's header. Changing the picture goes through the image picker; its answer comes
 * back from MainActivity through ActivityResultBus and is uploaded as Base64 text.
 */
public class EditProfileFragment extends Fragment {
    public TextView tvName, tvMob, tvEmail, tvGender, tvCity, tvDOB;
    public ImageView imgProf;
    public AppCompatButton btnChangePic;
    /**
     * Progress dialog shown from onPreExecute until the reply or a cancel dismisses it.
     */
    TransparentProgressDialog t;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_profile, null);
        tvName = (TextView) v.findViewById(R.id.tvName);
        tvMob = (TextView) v.findViewById(R.id.tvMob);
        tvEmail = (TextView) v.findViewById(R.id.tvEmail);
        tvGender = (TextView) v.findViewById(R.id.tvGender);
        tvCity = (TextView) v.findViewById(R.id.tvCity);
        tvDOB = (TextView) v.findViewById(R.id.tvDOB);
        imgProf = (ImageView) v.findViewById(R.id.imgProf);
        btnChangePic = (AppCompatButton) v.findViewById(R.id.btnChangePic);

        btnChangePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // MainActivity.onActivityResult hands RESULT_PRO_IMG on through ActivityResultBus.
                getActivity().startActivityForResult(in, ((MainActivity) getActivity()).RESULT_PRO_IMG);
            }
        });
        // Runs on every view creation, so coming back to this fragment loads the profile again.
        CallApi(new CallRequest().getUserInfo());
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so results reach this fragment only while it is in
        // front.
        ActivityResultBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        ActivityResultBus.getInstance().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onActivityResultReceived(ActivityResultEvent event) {
        // Ignores other request codes, cancelled picks and results with no Intent. An accepted
        // pick carries the chosen image's content Uri in getData().
        if (event.getRequestCode() == ((MainActivity) getActivity()).RESULT_PRO_IMG
                && event.getResultCode() == Activity.RESULT_OK && event.getData() != null) {
            try {
                // The whole picture is read into memory and Base64-encoded on the calling thread
                // before the request starts.
                CallApi(new CallRequest().changeProfilePic(Utils.encodeImage(getActivity(), event.getData().getData())));
            } catch (IOException e) {
                Utils.showToast(getActivity(), "Could not read the picture");
            }
        }
    }

    /**
     * Sends customer=get or customer=updateProfilePic. After the picture is updated the profile
     * is loaded again, so that the new picture shows here and in the header.
     */
    private void CallApi(final Map<String, String> request) {
        if (Utils.isNetworkAvailable(getActivity())) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    t = new TransparentProgressDialog(getActivity(), 0);
                    t.show();
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    t.dismiss();
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    t.dismiss();
                    // A failed request gives null. If the fragment was detached while the request
                    // ran, getActivity() is null. In both cases the reply is dropped without a
                    // message.
                    if (result == null || getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jObj = new JSONObject(result).getJSONObject("customer");
                        // Any errorCode but "000" counts as failure, including a missing one,
                        // since optString then returns "". The backend's errorMessage is shown.
                        if (!jObj.optString("errorCode").equalsIgnoreCase("000")) {
                            Utils.showToast(getActivity(), "" + jObj.optString("errorMessage"));
                        } else if (request.get("customer").equals("updateProfilePic")) {
                            Utils.showToast(getActivity(), "" + jObj.optString("errorMessage"));
                            CallApi(new CallRequest().getUserInfo());
                        } else {
                            showProfile(jObj);
                        }
                    } catch (JSONException e) {
                        // Reached when the reply is not JSON or has no "customer" object.
                        Utils.showToast(getActivity(), "Server Under Cunstruction");
                        e.printStackTrace();
                    }
                }
            }.execute(request);
        } else {
            Utils.showToast(getActivity(), "Please Connect to Internet");
        }
    }

    private void showProfile(JSONObject jObj) {
        tvName.setText("" + jObj.optString("customerName"));
        tvMob.setText("" + jObj.optString("customerMobile"));
        tvEmail.setText("" + jObj.optString("customerEmail"));
        tvGender.setText("" + jObj.optString("customerGender"));
        tvCity.setText("" + jObj.optString("customerCity"));
        tvDOB.setText("" + jObj.optString("customerDob"));
        // Picture paths are relative and are joined to App.ipUrl. The placeholder shows while the
        // picture loads.
        Picasso.with(getActivity()).load(App.ipUrl + jObj.optString("customerProfilePic"))
                .placeholder(R.drawable.default_img).into(imgProf);
        // The fragment at R.id.frm must be a ProfileFragment for this cast and the header update
        // to work.
        ProfileFragment header = (ProfileFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.frm);
        header.onSetProfile(jObj.optString("customerProfilePic"), jObj.optString("customerName"), jObj.optString("customerMobile"));
    }
}
