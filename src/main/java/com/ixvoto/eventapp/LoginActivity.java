/*
 * Lets a user log in with a mobile number: tapping Next with at least ten trimmed characters asks
 * the server for an OTP, and the Register button opens RegisterActivity. The request is built by
 * CallRequest.getOtp and sent through an anonymous AsyncHttpRequest. Its callbacks share the
 * progress dialog field t, which onPreExecute creates and the other callbacks dismiss. A reply
 * whose customer object has isRegistered equal to 1 opens OTPActivity with the number and the
 * returned OTP, then finishes this screen; any other reply asks the user to register.
 */
package com.ixvoto.eventapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoto.eventapp.CustomUtils.TransparentProgressDialog;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    public TextView tvNext;
    public EditText etMob;
    public AppCompatButton btnRegister;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        tvNext = (TextView) findViewById(R.id.tvNext);
        etMob = (EditText) findViewById(R.id.etmob);
        btnRegister = (AppCompatButton) findViewById(R.id.btnRegister);


        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length of the trimmed text is checked, so "98765 4321" (ten characters
                // with the inner space) passes and "987654321" (nine) sets the field error instead
                // of calling the server.
                if (etMob.getText().toString().trim().length() < 10) {
                    etMob.setError("Enter 10 digit mobile");
                } else {
                    CallApi();
                }

            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    /**
     * Set by each request's onPreExecute and read by the callbacks of the same request, so a
     * second request started before the first returns replaces the reference.
     */
    TransparentProgressDialog t;

    private void CallApi() {
        if (Utils.isNetworkAvailable(this)) {
            new AsyncHttpRequest() {
                @Override
                protected void onPreExecute() {
                    // The dialog is built and shown on the UI thread through runOnUiThread, before
                    // the request body runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            t = new TransparentProgressDialog(LoginActivity.this, 0);
                            t.show();
                        }
                    });
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    Utils.showToast(LoginActivity.this, "Network Issue !!");
                    t.dismiss();
                }

                @Override
                protected void onCancelled(String s) {
                    super.onCancelled(s);
                    Utils.showToast(LoginActivity.this, "Network Issue !!");
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    System.out.println("result :" + result);
                    try {

                        if (result != null) {


                            // getJSONObject throws JSONException when "customer" is absent or not
                            // an object, which sends control to the catch block.
                            JSONObject json = new JSONObject(result);
                            JSONObject jObj = json.getJSONObject("customer");

                            // optInt gives 0 when isRegistered is missing or not numeric, so such
                            // a reply takes the register branch.
                            if (jObj.optInt("isRegistered") == 1) {
                                Intent in = new Intent(LoginActivity.this, OTPActivity.class);
                                // Passes the untrimmed field text, the same text that was sent in
                                // the OTP request.
                                in.putExtra("mob", etMob.getText().toString());
                                // optString yields an empty string when customerOtp is missing, so
                                // the extra is never null.
                                in.putExtra("otp", "" + jObj.optString("customerOtp"));
                                startActivity(in);
                                finish();
                            } else {
                                Utils.showToast(LoginActivity.this, "User does not exist proceed to register");
                                etMob.setError("");

                            }

                            t.dismiss();
                        }
                        t.dismiss();
                    } catch (JSONException e) {
                        // Reached when the reply is not valid JSON or lacks the customer object.
                        Utils.showToast(LoginActivity.this, "Server Under Cunstruction");
                        e.printStackTrace();
                        t.dismiss();
                    }
                }
            }.execute(new CallRequest().getOtp("" + etMob.getText().toString()));
        } else {
            Utils.showToast(this, "Please Connect to Internet");
        }
    }

}
