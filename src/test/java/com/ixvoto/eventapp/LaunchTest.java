/*
 * Starts SplashActivity under different conditions and reads which activity it opened once the
 * main looper has been advanced. Quotes the splash loads are read back from App.getInstance(). The
 * progress-dialog tests request an OTP on LoginActivity and read the title of the latest dialog.
 * That title is a loaded quote when the splash has run, and "Please wait ..." when it has not.
 */
package com.ixvoto.eventapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.ixvoto.eventapp.Models.Quote;
import com.ixvoto.eventapp.Utils.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 1, the splash, and job 12, the progress dialog's title. */
public class LaunchTest extends AppTestBase {

    private String nextScreenAfterSplash() {
        SplashActivity splash = start(SplashActivity.class, null);
        // The advance must exceed the delay the splash waits, or getNextStartedActivity returns
        // null and getComponent throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashLoadsTheQuotesAndOpensLoginWhenNobodyIsLoggedIn() {
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
        List<String> quotes = new ArrayList<>();
        for (Quote q : App.getInstance().getQouteArr()) {
            quotes.add(q.getQuote());
        }
        assertEquals(4, quotes.size());
        assertTrue(quotes.contains("Collect moments, not things."));
    }

    @Test
    public void splashOpensMainWhenTheLoginIsKept() throws Exception {
        // A stored key with the stay-logged-in flag set sends the splash to MainActivity instead
        // of LoginActivity.
        logIn("9800000001");
        assertEquals(MainActivity.class.getName(), nextScreenAfterSplash());
    }

    @Test
    public void splashMovesOnWhenTheBackendIsDown() {
        // With the backend down, the splash still moves on and leaves the quote list empty.
        backend.stop();
        assertEquals(LoginActivity.class.getName(), nextScreenAfterSplash());
        assertTrue(App.getInstance().getQouteArr().isEmpty());
    }

    @Test
    public void offlineSplashSaysSoAndStays() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = start(SplashActivity.class, null);
        // Ten seconds, well past the four used elsewhere, shows that the splash never moves on
        // while offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private CharSequence progressTitle() {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.etmob)).setText("9800000001");
        tap(login.findViewById(R.id.tvNext));
        return shadowOf(ShadowDialog.getLatestDialog()).getTitle();
    }

    @Test
    public void progressDialogTitleIsOneOfTheQuotes() {
        // Called only so the splash loads the quotes into App before the title is read.
        nextScreenAfterSplash();
        List<String> quotes = new ArrayList<>();
        for (Quote q : App.getInstance().getQouteArr()) {
            quotes.add(q.getQuote());
        }
        assertTrue(quotes.contains(progressTitle().toString()));
    }

    @Test
    public void progressDialogSaysPleaseWaitWithoutQuotes() {
        // No splash has run in this test, so no quotes are loaded and the fallback title shows.
        assertEquals("Please wait ...", progressTitle().toString());
    }
}
