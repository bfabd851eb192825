/*
 * Collects name, mobile, email, date of birth, gender and city, plus an optional profile picture,
 * and submits them in one registration request. The city spinner starts empty and fills when
 * getCity's reply arrives. A picked picture is Base64-encoded in onActivityResult and kept in
 * profilePic until submit. Validation runs on the register click, and only a reply with errorCode
 * "000" closes the activity.
 */
package com.ixvoto.eventapp;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ixvoto.eventapp.Adapter.CitySpinnerAdapter;
import com.ixvoto.eventapp.CustomUtils.TransparentProgressDialog;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Registration form: sends customer=new and, once the backend has kept the customer, goes back to
 * LoginActivity, where the new mobile can ask for its OTP.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Request code for the image picker; onActivityResult matches on it.
     */
    public final int RESULT_PRO_IMG = 1;
    public EditText etName, etMob, etEmail, etDob;
    public Spinner spGender, spCity;
    public ImageView imgProf;
    public AppCompatButton btnPickImg, btnRegister;
    /**
     * cAdapter is built on this list, and getCity refills it in place and notifies the adapter
     * instead of replacing it.
     */
    public ArrayList<String> city = new ArrayList<>();
    public CitySpinnerAdapter cAdapter;
    /**
     * Stays empty until a picture is picked, so registering without one sends an empty picture
     * field.
     */
    public String profilePic = "";
    TransparentProgressDialog t;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        etName = (EditText) findViewById(R.id.etName);
        etMob = (EditText) findViewById(R.id.etmob);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etDob = (EditText) findViewById(R.id.etDob);
        spGender = (Spinner) findViewById(R.id.spGender);
        spCity = (Spinner) findViewById(R.id.spCity);
        imgProf = (ImageView) findViewById(R.id.imgProf);
        btnPickImg = (AppCompatButton) findViewById(R.id.btnPickImg);
        btnRegister = (AppCompatButton) findViewById(R.id.btnRegister);

        cAdapter = new CitySpinnerAdapter(this, city);
        spCity.setAdapter(cAdapter);
        // Runs before any click. If register is pressed before the reply arrives, no city may be
        // selected; getSelectedItem then returns null and the concatenation below sends the text
        // "null".
        getCity();

        btnPickImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_PRO_IMG);
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only name and mobile are checked: the name must not be blank, and the trimmed
                // mobile needs at least 10 characters. "12345" gets the error and "98765 43210"
                // passes, since only length is counted. Email, date and spinners go as they are.
                if (etName.getText().toString().trim().length() == 0) {
                    etName.setError("Enter name");
                } else if (etMob.getText().toString().trim().length() < 10) {
                    etMob.setError("Enter 10 digit mobile");
                } else {
                    CallApi();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves profilePic and the preview unchanged.
        if (requestCode == RESULT_PRO_IMG && resultCode == RESULT_OK && data != null) {
            try {
                // Encoding comes first, so if reading fails, neither profilePic nor the preview
                // changes.
                profilePic = Utils.encodeImage(this, data.getData());
                imgProf.setImageURI(data.getData());
            } catch (IOException e) {
                Utils.showToast(this, "Could not read the picture");
            }
        }
    }

    private void getCity() {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        // A failed request gives null and leaves the spinner as it was, with no
                        // message.
                        if (result != null) {
                            JSONArray jArr = new JSONObject(result).getJSONArray("cities");
                            // Clearing first makes a repeat call replace the list instead of
                            // appending; each array element becomes text through "" +.
                            city.clear();
                            for (int i = 0; i < jArr.length(); i++) {
                                city.add("" + jArr.get(i));
                            }
                            cAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        Utils.showToast(RegisterActivity.this, "Server Under Cunstruction");
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getCity());
        } else {
            Utils.showToast(this, "Please Connect to Internet");
        }
    }

    private void CallApi() {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // Each submit shows a new dialog, which the reply or a cancel dismisses.
                    t = new TransparentProgressDialog(RegisterActivity.this, 0);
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
                    try {
                        if (result != null) {
                            // A reply with no "customer" object throws JSONException and lands in
                            // the catch below.
                            JSONObject jObj = new JSONObject(result).getJSONObject("customer");
                            // The backend's message is shown for success and failure alike.
                            Utils.showToast(RegisterActivity.this, "" + jObj.optString("errorMessage"));
                            if (jObj.optString("errorCode").equalsIgnoreCase("000")) {
                                // Only errorCode "000" closes the form; any other code leaves the
                                // entered data in place for correction.
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        Utils.showToast(RegisterActivity.this, "Server Under Cunstruction");
                        e.printStackTrace();
                    }
                }
            }.execute(new CallRequest().getRegister(etName.getText().toString().trim(), etMob.getText().toString().trim(),
                    etEmail.getText().toString().trim(), "" + spGender.getSelectedItem(), "" + spCity.getSelectedItem(),
                    etDob.getText().toString().trim(), "", profilePic));
        } else {
            Utils.showToast(this, "Please Connect to Internet");
        }
    }
}
