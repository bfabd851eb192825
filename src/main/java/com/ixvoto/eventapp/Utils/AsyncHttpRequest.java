/*
 * Builds a form body from the request map, opens the URL, writes the body and reads the whole
 * reply as UTF-8 text, all in doInBackground. Callers subclass it anonymously and handle the text
 * in onPostExecute on the UI thread. Only the first map passed to execute is used.
 */
package com.ixvoto.eventapp.Utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one of CallRequest's request maps: every entry but "url" and "method" goes as a form
 * field to "url" with "method". onPostExecute gets the reply body, or null when the request
 * fails.
 */
public class AsyncHttpRequest extends AsyncTask<Map<String, String>, Void, String> {

    @Override
    protected String doInBackground(Map<String, String>... maps) {
        Map<String, String> map = maps[0];
        HttpURLConnection con = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : map.entrySet()) {
                // These two keys set up the connection and are left out of the body.
                if (field.getKey().equals("url") || field.getKey().equals("method")) {
                    continue;
                }
                // Fields are joined with & in the map's iteration order and encoded with
                // URLEncoder, so name "A B" and mob "9" give name=A+B&mob=9.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            con = (HttpURLConnection) new URL(map.get("url")).openConnection();
            con.setRequestMethod(map.get("method"));
            // Gives up after 15 s while connecting or 30 s without data. A timeout is an
            // IOException and so ends in the catch below.
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = con.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200, other 2xx codes included, is treated as a failure.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = con.getInputStream();
            try {
                return new String(Utils.readAll(in), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, after the reply is read or after the request fails.
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
