/*
 * A single shared instance keeps the signed-in Google account and the name of the one app user
 * whose weights are sent to Google Fit. buildConfigClient fills the account. Until it succeeds, or
 * after disconnect, insertData writes nothing. insertData also drops every weight of a user other
 * than the bound one. getInstance and setUserName change the bound user without touching the
 * account.
 */
package com.raltazo.iweight.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;

import java.util.concurrent.TimeUnit;

/**
 * Google Fit binding of one user: signs in to a Google account and inserts the bound user's
 * weights into that account's Fit history.
 */
public class GoogleFitUtils {
    private static GoogleFitUtils instance;
    private String userName;
    private OnFitConnectListener listener;
    private GoogleSignInAccount account;

    private GoogleFitUtils() {
    }

    /**
     * Synchronized so two first calls cannot build two instances. Every call, even on an existing
     * instance, replaces the bound name and listener, so the last caller is the one told of the
     * next sign-in.
     */
    public static synchronized GoogleFitUtils getInstance(String userName, OnFitConnectListener listener) {
        if (instance == null) instance = new GoogleFitUtils();
        instance.userName = userName;
        instance.listener = listener;
        return instance;
    }

    /** Signs in, then tells the listener the account's e-mail. */
    public void buildConfigClient(Activity activity) {
        // Asking for the e-mail scope is what lets getEmail on the signed-in account give the
        // listener an address.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // Only success is handled: a failed silent sign-in leaves account as it was and calls no
        // listener.
        GoogleSignIn.getClient(activity, options).silentSignIn().addOnSuccessListener(signedIn -> {
            account = signedIn;
            if (listener != null) listener.onFitConnect(signedIn.getEmail());
        });
    }

    public boolean isConnected() {
        return account != null;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void insertData(Context context, String userName, float weight) {
        // TextUtils.equals compares by content and counts two nulls as equal. With user X bound,
        // insertData for user Y returns before any request is made.
        if (account == null || !TextUtils.equals(userName, this.userName)) return;
        DataSource source = new DataSource.Builder().setAppPackageName(context).setDataType(DataType.TYPE_WEIGHT)
                .setType(DataSource.TYPE_RAW).build();
        // The point is stamped with the time of this call, not with the time of the measurement.
        DataPoint point = DataPoint.builder(source).setField(Field.FIELD_WEIGHT, weight)
                .setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS).build();
        Fitness.getHistoryClient(context, account).insertData(DataSet.builder(source).add(point).build());
    }

    public void disconnect() {
        account = null;
    }

    public interface OnFitConnectListener {
        void onFitConnect(String userEmail);
    }
}
