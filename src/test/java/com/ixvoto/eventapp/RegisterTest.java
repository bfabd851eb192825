/*
 * Reaches RegisterActivity through LoginActivity's register button, fills the form with fill, and
 * checks field errors, toasts and whether the form finishes. A successful registration is followed
 * by LoginTest's OTP helpers. The backend's record and the uploaded picture are then read back.
 * fill fixes email, date of birth and both spinners at position 1, so the tests vary only name and
 * mobile.
 */
package com.ixvoto.eventapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvoto.eventapp.Utils.CallRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 3: registration, then the new mobile logs in. */
public class RegisterTest extends AppTestBase {

    /**
     * Starts RegisterActivity from the exact intent LoginActivity produced, after checking its
     * target class.
     */
    private RegisterActivity openForm() {
        LoginActivity login = start(LoginActivity.class, null);
        tap(login.findViewById(R.id.btnRegister));
        Intent form = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), form.getComponent().getClassName());
        return start(RegisterActivity.class, form);
    }

    /**
     * Sets every field before tapping submit, so a test sees only the error its own name or mobile
     * causes.
     */
    private void fill(RegisterActivity form, String name, String mobile) {
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        ((EditText) form.findViewById(R.id.etmob)).setText(mobile);
        ((EditText) form.findViewById(R.id.etEmail)).setText("nisha@example.com");
        ((EditText) form.findViewById(R.id.etDob)).setText("1997-03-08");
        ((Spinner) form.findViewById(R.id.spGender)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spCity)).setSelection(1);
        tap(form.findViewById(R.id.btnRegister));
    }

    @Test
    public void newMobileRegistersAndLogsIn() throws Exception {
        RegisterActivity form = openForm();
        // The register form's city spinner has four entries, one fewer than the one on
        // MainActivity.
        assertEquals(4, ((Spinner) form.findViewById(R.id.spCity)).getAdapter().getCount());
        // An empty name stops on the field and leaves the form open.
        fill(form, "", "9811122233");
        assertEquals("Enter name", ((EditText) form.findViewById(R.id.etName)).getError().toString());
        assertFalse(form.isFinishing());

        // The picture is picked before the second fill, so it is sent with the registration.
        byte[] picture = {1, 2, 3, 4, 5};
        tap(form.findViewById(R.id.btnPickImg));
        pickPicture(form, picture);
        // Spinner position 1 is saved as Female for gender and Mumbai for city, as the record read
        // back shows.
        fill(form, "Nisha Rao", "9811122233");
        assertEquals("Registered, log in with your mobile", ShadowToast.getTextOfLatestToast());
        // A successful registration finishes the form.
        assertTrue(form.isFinishing());

        // Logging in through the screens stores the new customer's key, so getUserInfo below asks
        // as that customer.
        Intent main = LoginTest.enterOtp(LoginTest.askForOtp("9811122233"), null);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        JSONObject me = new JSONObject(send(new CallRequest().getUserInfo())).getJSONObject("customer");
        assertEquals("Nisha Rao", me.getString("customerName"));
        assertEquals("Female", me.getString("customerGender"));
        assertEquals("Mumbai", me.getString("customerCity"));
        assertArrayEquals(picture, download(me.getString("customerProfilePic")));
    }

    @Test
    public void registeredMobileIsRefusedWithTheBackendsMessage() {
        RegisterActivity form = openForm();
        // A mobile already in the seed gets the backend's own message, and the form stays open.
        fill(form, "Asha Again", "9800000001");
        assertEquals("Mobile already registered", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void shortMobileIsRefusedOnTheField() {
        RegisterActivity form = openForm();
        // Five digits fail on the field; no dialog means no request was sent.
        fill(form, "Nisha Rao", "98111");
        assertEquals("Enter 10 digit mobile", ((EditText) form.findViewById(R.id.etmob)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
