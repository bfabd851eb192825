/*
 * Exercises LoginActivity and OTPActivity against the backend. askForOtp types a mobile and
 * returns the intent LoginActivity started. enterOtp starts OTPActivity from that same intent, so
 * the screen receives its mobile and OTP extras. Checks read field errors, toasts and
 * SharedPreferences. RegisterTest reuses both helpers, which is why they are package-private and
 * static.
 */
package com.ixvoto.eventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 2, asking for an OTP, and job 4, logging in with it. */
public class LoginTest extends AppTestBase {

    /** Types the mobile on LoginActivity, taps Next and returns the intent it started, if any. */
    static Intent askForOtp(String mobile) {
        // Uses a fresh LoginActivity on each call; the result is null when the screen starts
        // nothing, as with an unknown mobile.
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etmob)).setText(mobile);
        tap(login.findViewById(R.id.tvNext));
        return shadowOf(login).getNextStartedActivity();
    }

    /** Types the OTP on the OTPActivity that LoginActivity opened, taps Next, returns what it started. */
    static Intent enterOtp(Intent otpScreen, String otp) {
        OTPActivity screen = start(OTPActivity.class, otpScreen);
        // With null nothing is typed, so the screen submits whatever its own field already holds;
        // rightOtpStoresTheLoginAndOpensMain relies on that to log in successfully.
        if (otp != null) {
            ((EditText) screen.findViewById(R.id.etmob)).setText(otp);
        }
        tap(screen.findViewById(R.id.tvNext));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void registeredMobileOpensTheOtpScreenWithMobileAndOtp() {
        Intent otp = askForOtp("9800000001");
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9800000001", otp.getStringExtra("mob"));
        // The OTP extra is six digits, the same length OTPActivity's field check demands.
        assertTrue(otp.getStringExtra("otp").matches("\\d{6}"));
    }

    @Test
    public void shortMobileSetsTheErrorAndSendsNothing() {
        LoginActivity login = start(LoginActivity.class, null);
        EditText mob = login.findViewById(R.id.etmob);
        mob.setText("98000");
        tap(login.findViewById(R.id.tvNext));
        // Five digits fail the ten-digit check before any request, so no progress dialog appears
        // and no screen starts.
        assertEquals("Enter 10 digit mobile", mob.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownMobileIsToldToRegister() {
        // The backend refuses a mobile that is not in the seed, so LoginActivity stays and only
        // toasts.
        assertNull(askForOtp("9899999999"));
        assertEquals("User does not exist proceed to register", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightOtpStoresTheLoginAndOpensMain() {
        Intent main = enterOtp(askForOtp("9800000002"), null);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences(App.appPref, 0);
        assertTrue(pref.getBoolean(App.isStayLogin, false));
        // The stored gender comes from the backend's customer record, since nothing about gender
        // was typed.
        assertEquals("Male", pref.getString(App.userGender, ""));
        assertNotNull(pref.getString(App.userKey, null));
        // The key lives both in the preferences and in Constant.userKey, and the two must agree.
        assertEquals(pref.getString(App.userKey, null), Constant.userKey);
    }

    @Test
    public void shortOtpSetsTheError() {
        OTPActivity screen = start(OTPActivity.class, askForOtp("9800000001"));
        EditText otp = screen.findViewById(R.id.etmob);
        // Three digits are caught on the field before any request is sent.
        otp.setText("123");
        tap(screen.findViewById(R.id.tvNext));
        assertEquals("Enter 6 digit OTP", otp.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void wrongOtpIsRefusedByTheBackend() {
        Intent otpScreen = askForOtp("9800000001");
        // Picks an OTP sure to differ from the one sent: all ones if the sent OTP is all zeros,
        // otherwise all zeros.
        String wrong = otpScreen.getStringExtra("otp").equals("000000") ? "111111" : "000000";
        // The refusal shows the same message as an unknown mobile, and the preferences stay
        // completely empty.
        assertNull(enterOtp(otpScreen, wrong));
        assertEquals("User does not exist proceed to register", ShadowToast.getTextOfLatestToast());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(App.appPref, 0)
                .getAll().isEmpty());
    }
}
