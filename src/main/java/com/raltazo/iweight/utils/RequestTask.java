/*
 * Runs one POST off the main thread, parses the reply and stores the status back on the main
 * thread. Every failure yields null: a non-200 code, an I/O or JSON error, or a reply without
 * status. A null result leaves the stored value as it was.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the scale check switch for a connected scale from the account server
 * (POST URL_SERVER + "register/api/v2/device/authSwitch", form deviceName and packageName, answer
 * {"status": n}) and keeps it in SP "AUTH_STATUS" (above 0: a scale failing its check is dropped).
 */
public class RequestTask extends AsyncTask<Void, Void, Integer> {
    private final Context context;
    private final String deviceName;

    public RequestTask(Context context, String deviceName) {
        // Holding the application context keeps the task from retaining an Activity while the
        // request runs.
        this.context = context.getApplicationContext();
        this.deviceName = deviceName;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(StringConstant.URL_SERVER + "register/api/v2/device/authSwitch").openConnection();
            // Ten-second limits apply to connecting and to each read, so a silent server ends the
            // task with null through the catch instead of blocking it.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Uri.Builder percent-encodes both values, and getEncodedQuery yields the bare
            // name=value&name=value body without a leading question mark.
            String form = new Uri.Builder().appendQueryParameter("deviceName", deviceName)
                    .appendQueryParameter("packageName", context.getPackageName()).build().getEncodedQuery();
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[1024];
                // read blocks until at least one byte arrives or returns -1 at end of stream, so
                // testing for > 0 copies the whole body.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // getInt also accepts a numeric string. A non-numeric status throws JSONException,
            // which the catch turns into null.
            return json.has("status") ? json.getInt("status") : null;
        } catch (Exception e) {
            L.e("RequestTask", e.toString());
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (status != null) SPUtils.put(context, "AUTH_STATUS", status);
    }
}
