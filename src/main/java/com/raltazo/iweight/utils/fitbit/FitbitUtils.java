/*
 * Stores one Fitbit binding, a user name and an access token, under two preference keys through
 * SPUtils, and sends every Fitbit Web API call through the private post helper. post starts a new
 * thread for each call, so calls may finish in any order. Only calls given an Answer hear back,
 * and they hear back on the main thread. A binding is made by opening getAuthUrl and passing the
 * redirect's code to getToken. The token is then turned into a FitbitInfo with token2Info and
 * stored with saveFitbitInfo.
 */
package com.raltazo.iweight.utils.fitbit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * The Fitbit binding, kept in preferences, and the calls to the Fitbit Web API (AUTH_URL, API_URL).
 */
public class FitbitUtils {
    /**
     * These URLs are public and non-final and are read each time a URL is built, so a reassigned
     * value applies from the next call.
     */
    public static String AUTH_URL = "https://www.fitbit.com/oauth2/authorize";
    public static String API_URL = "https://api.fitbit.com/";
    public static String CLIENT_ID = "";
    public static String REDIRECT_URI = "iweight://fitbit";
    private static final String KEY_TOKEN = "FITBIT_ACCESS_TOKEN";
    private static final String KEY_USER_NAME = "FITBIT_USER_NAME";

    private static Context context() {
        return MyApplication.getInstance();
    }

    public static FitbitInfo getFitbitInfo() {
        FitbitInfo info = new FitbitInfo();
        info.setUserName((String) SPUtils.get(context(), KEY_USER_NAME, ""));
        info.setAccess_token((String) SPUtils.get(context(), KEY_TOKEN, ""));
        return info;
    }

    public static void saveFitbitInfo(FitbitInfo info) {
        // Nulls are stored as "" because SPUtils.put would otherwise save the text "null", which
        // needsAuthorization would take for a token.
        SPUtils.put(context(), KEY_USER_NAME, info.getUserName() == null ? "" : info.getUserName());
        SPUtils.put(context(), KEY_TOKEN, info.getAccess_token() == null ? "" : info.getAccess_token());
    }

    /** True when there is no usable token, so authorisation is needed. */
    public static boolean needsAuthorization(FitbitInfo info) {
        // Only checks that a token is present; whether it is still valid is asked separately by
        // retrieveTokenState.
        return info == null || TextUtils.isEmpty(info.getAccess_token());
    }

    public static FitbitInfo token2Info(FitbitToken token, String userName) {
        FitbitInfo info = new FitbitInfo();
        info.setUserName(userName);
        if (token != null) {
            info.setAccess_token(token.getAccess_token());
        }
        return info;
    }

    public static void clearFitbitToken() {
        for (String key : new String[]{KEY_USER_NAME, KEY_TOKEN}) {
            SPUtils.remove(context(), key);
        }
    }

    public static String getAuthUrl() {
        return AUTH_URL + "?response_type=code&client_id=" + CLIENT_ID + "&redirect_uri=" + Uri.encode(REDIRECT_URI)
                + "&scope=weight";
    }

    /** Exchanges the redirect's code for a token. */
    public static void getToken(String code, FitbitListener listener) {
        // Form body of the authorization-code grant. Any status other than 200 is dropped, so the
        // listener hears nothing when the exchange fails.
        post("oauth2/token", null, "grant_type=authorization_code&client_id=" + CLIENT_ID + "&redirect_uri="
                + Uri.encode(REDIRECT_URI) + "&code=" + Uri.encode(code), (status, json) -> {
            if (status == HttpURLConnection.HTTP_OK) listener.onGetToken(new FitbitToken(json.optString("access_token")));
        });
    }

    /** An expired or revoked token calls onTokenExpired; no answer changes nothing. */
    public static void retrieveTokenState(FitbitInfo info, FitbitListener listener) {
        post("1.1/oauth2/introspect", info.getAccess_token(), "token=" + Uri.encode(info.getAccess_token()), (status, json) -> {
            // && binds tighter than ||, so expiry is reported on 401, or on 200 with active false.
            // optBoolean reads a missing key as false, so a 200 answer of {} also counts as
            // expired.
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_OK && !json.optBoolean("active")) listener.onTokenExpired();
        });
    }

    public static void revokeToken(String accessToken, FitbitListener listener) {
        // The listener gets false for any status other than 200, including -1 when the request
        // itself failed.
        post("oauth2/revoke", null, "token=" + Uri.encode(accessToken), (status, json) -> listener.onRevokeToken(status == HttpURLConnection.HTTP_OK));
    }

    /** Logs the weight (kg) and, when measured, the body fat (%) now. */
    public static void logData(float weight, float fat, FitbitInfo info) {
        // The quoted literals let one format call produce "&date=" followed by year-month-day and
        // "&time=" followed by hour:minute:second, in the default time zone, ready to append after
        // each value.
        String when = new SimpleDateFormat("'&date='yyyy-MM-dd'&time='HH:mm:ss", Locale.US).format(new Date());
        post("1/user/-/body/log/weight.json", info.getAccess_token(), "weight=" + weight + when, null);
        // A fat of 0 or less means not measured, and nothing is sent.
        if (fat > 0) post("1/user/-/body/log/fat.json", info.getAccess_token(), "fat=" + fat + when, null);
    }

    private interface Answer {
        void on(int status, JSONObject json);
    }

    /** POSTs the form to API_URL + path on a background thread; the answer comes on the main thread. */
    private static void post(String path, String token, String form, Answer answer) {
        new Thread(() -> {
            // The answer receives -1 and an empty object when the connection fails before a status
            // is read.
            int status = -1;
            JSONObject json = new JSONObject();
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(API_URL + path).openConnection();
                // Writing to the output stream of a connection with doOutput set makes
                // HttpURLConnection send a POST.
                c.setDoOutput(true);
                if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
                c.getOutputStream().write(form.getBytes("UTF-8"));
                status = c.getResponseCode();
                // Statuses of 400 and up carry their body on the error stream, and getInputStream
                // would throw for them.
                InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
                // The beginning-of-input delimiter makes next() return the whole body as one
                // token. An empty or non-JSON body throws, which keeps the real status but leaves
                // the empty object.
                json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                L.e("FitbitUtils", path + ": " + e);
            }
            // The values are copied into effectively final locals because the lambda below cannot
            // capture the reassigned variables.
            int s = status;
            JSONObject j = json;
            if (answer != null) new Handler(Looper.getMainLooper()).post(() -> answer.on(s, j));
        }).start();
    }
}
