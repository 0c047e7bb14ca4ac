package com.raltazo.iweight.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Google Fit binding of one user. Plain form: no Fit client is built yet, so it never connects
 * (a later issue joins the sign-in and the weight insert).
 */
public class GoogleFitUtils {
    private static GoogleFitUtils instance;
    private String userName;
    private OnFitConnectListener listener;
    private boolean connected;

    private GoogleFitUtils() {
    }

    public static synchronized GoogleFitUtils getInstance(String userName, OnFitConnectListener listener) {
        if (instance == null) instance = new GoogleFitUtils();
        instance.userName = userName;
        instance.listener = listener;
        return instance;
    }

    public void buildConfigClient(Activity activity) {
        L.i("GoogleFitUtils", "buildConfigClient for " + userName);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void insertData(Context context, String userName, float weight) {
        L.i("GoogleFitUtils", "insertData " + userName + " " + weight);
    }

    public void disconnect() {
        connected = false;
    }

    public interface OnFitConnectListener {
        void onFitConnect(String userEmail);
    }
}
