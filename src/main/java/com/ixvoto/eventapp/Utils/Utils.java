/*
 * Static helpers for the screens: a connectivity check before each request, short toasts, and
 * reading a stream fully into bytes. encodeImage uses readAll on a picked picture for Base64
 * upload, and AsyncHttpRequest uses it for reply bodies.
 */
package com.ixvoto.eventapp.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network that exists but is not yet
        // connected also counts as offline.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the picture that the image picker answered with and returns it as Base64 text, the
     * form in which customer.php takes a customerProfilePic.
     */
    public static String encodeImage(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            // A null stream from the provider becomes an IOException, so callers handle it
            // together with read failures.
            throw new IOException("No picture at " + uri);
        }
        try {
            // NO_WRAP keeps the text on one line, without the line breaks that Base64.DEFAULT
            // inserts every 76 characters.
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read returns -1 and keeps the whole stream in memory, so a 3
        // MB picture becomes a 3 MB array and then about 4 MB of Base64 text.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
