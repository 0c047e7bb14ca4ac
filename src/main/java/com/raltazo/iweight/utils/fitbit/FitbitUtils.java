package com.raltazo.iweight.utils.fitbit;

import android.content.Context;
import android.text.TextUtils;

import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

/**
 * The Fitbit binding, kept in preferences. Plain form: the token exchange, state check, revoke
 * and weight log do not reach Fitbit yet (a later issue finishes them).
 */
public class FitbitUtils {
    public static String AUTH_URL = "https://www.fitbit.com/oauth2/authorize";
    public static String CLIENT_ID = "";
    public static String REDIRECT_URI = "iweight://fitbit";
    private static final String KEY_TOKEN = "FITBIT_ACCESS_TOKEN";
    private static final String KEY_REFRESH = "FITBIT_REFRESH_TOKEN";
    private static final String KEY_USER_ID = "FITBIT_USER_ID";
    private static final String KEY_EXPIRES = "FITBIT_EXPIRES_AT";
    private static final String KEY_USER_NAME = "FITBIT_USER_NAME";

    private static Context context() {
        return MyApplication.getInstance();
    }

    public static FitbitInfo getFitbitInfo() {
        FitbitInfo info = new FitbitInfo();
        info.setUserName((String) SPUtils.get(context(), KEY_USER_NAME, ""));
        info.setAccess_token((String) SPUtils.get(context(), KEY_TOKEN, ""));
        info.setRefresh_token((String) SPUtils.get(context(), KEY_REFRESH, ""));
        info.setUser_id((String) SPUtils.get(context(), KEY_USER_ID, ""));
        info.setExpiresAt((Long) SPUtils.get(context(), KEY_EXPIRES, 0L));
        return info;
    }

    public static void saveFitbitInfo(FitbitInfo info) {
        SPUtils.put(context(), KEY_USER_NAME, info.getUserName() == null ? "" : info.getUserName());
        SPUtils.put(context(), KEY_TOKEN, info.getAccess_token() == null ? "" : info.getAccess_token());
        SPUtils.put(context(), KEY_REFRESH, info.getRefresh_token() == null ? "" : info.getRefresh_token());
        SPUtils.put(context(), KEY_USER_ID, info.getUser_id() == null ? "" : info.getUser_id());
        SPUtils.put(context(), KEY_EXPIRES, info.getExpiresAt());
    }

    /** True when there is no usable token, so authorisation is needed. */
    public static boolean isToken(FitbitInfo info) {
        return info == null || TextUtils.isEmpty(info.getAccess_token());
    }

    public static FitbitInfo token2Info(FitbitToken token, String userName) {
        FitbitInfo info = new FitbitInfo();
        info.setUserName(userName);
        if (token != null) {
            info.setAccess_token(token.getAccess_token());
            info.setRefresh_token(token.getRefresh_token());
            info.setUser_id(token.getUser_id());
            info.setExpiresAt(System.currentTimeMillis() + token.getExpires_in() * 1000);
        }
        return info;
    }

    public static void clearFitbitToken() {
        for (String key : new String[]{KEY_USER_NAME, KEY_TOKEN, KEY_REFRESH, KEY_USER_ID, KEY_EXPIRES}) {
            SPUtils.remove(context(), key);
        }
    }

    public static String getAuthUrl() {
        return AUTH_URL + "?response_type=code&client_id=" + CLIENT_ID + "&redirect_uri=" + REDIRECT_URI
                + "&scope=weight";
    }

    public static void getToken(String code, FitbitListener listener) {
        L.i("FitbitUtils", "getToken");
    }

    public static void retrieveTokenState(FitbitInfo info, FitbitListener listener) {
        L.i("FitbitUtils", "retrieveTokenState");
    }

    public static void revokeToken(String accessToken, FitbitListener listener) {
        L.i("FitbitUtils", "revokeToken");
    }

    public static void logData(float weight, float fat, FitbitInfo info) {
        L.i("FitbitUtils", "logData " + weight + " " + fat);
    }
}
