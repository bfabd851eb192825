package com.ixvoto.eventapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.ixvoto.eventapp.Utils.App;
import com.ixvoto.eventapp.Utils.AsyncHttpRequest;
import com.ixvoto.eventapp.Utils.CallRequest;
import com.ixvoto.eventapp.Utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import backend.EventBackend;
import gateway.PaymentGatewayActivity;

/**
 * Starts the stubs/ backend for each test on a free port of 127.0.0.1 and points App.ipUrl at it.
 * The app's requests run at once on the test's thread; their replies reach the screens through
 * the main looper, as on a device, when the test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected EventBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = EventBackend.start(0, EventBackend.SEED);
        App.ipUrl = "http://127.0.0.1:" + backend.port() + "/";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        backend.stop();
        PaymentGatewayActivity.answerPaid(false);
    }

    /** Lets the main looper run what is due within the next moment: replies, layouts, posts. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Sends a request through the app's own AsyncHttpRequest, as another device would. */
    protected static String send(Map<String, String> request) throws Exception {
        return new AsyncHttpRequest().execute(request).get();
    }

    /** What the backend serves at a path it reported, such as a customer's picture. */
    protected static byte[] download(String path) throws Exception {
        try (InputStream in = new URL(App.ipUrl + path).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Answers the image picker that the screen started, as the system would, with these bytes. */
    protected static void pickPicture(Activity screen, byte[] bytes) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri picture = Uri.parse("content://gallery/pictures/7");
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(bytes));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
    }

    /** Logs the seeded customer in with the backend's OTP and stores the key as OTPActivity does. */
    protected static void logIn(String mobile) throws Exception {
        String otp = new JSONObject(send(new CallRequest().getOtp(mobile))).getJSONObject("customer").getString("customerOtp");
        String key = new JSONObject(send(new CallRequest().getLogin(mobile, otp))).getJSONObject("customer").getString("customerKey");
        RuntimeEnvironment.getApplication().getSharedPreferences(App.appPref, 0).edit()
                .putString(App.userKey, key).putBoolean(App.isStayLogin, true).commit();
        Constant.userKey = key;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static MainActivity startMain() {
        return start(MainActivity.class, null);
    }

    /** Taps a view and lets the app answer. */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The row a user sees at that position, after the list has laid out its rows. */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }
}
