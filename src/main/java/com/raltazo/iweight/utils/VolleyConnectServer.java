/*
 * Sends account and weight-data requests to the server with Volley. Each static method builds a
 * POST request and hands it to the request queue held by MyApplication. The form calls override
 * getParams on a StringRequest, and the password calls pass a map to a JSONObjectRequest.
 * Responses are turned into ResultType codes, booleans or raw server codes and delivered to the
 * caller's listener later. No method blocks or returns a result. uploadUsers, feedBack and active
 * take no listener, so their callers never learn the outcome.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnDeleteDataListener;
import com.raltazo.iweight.impl.OnDeleteUserListener;
import com.raltazo.iweight.impl.OnRegisterAndLoginListener;
import com.raltazo.iweight.impl.OnRequestListener;
import com.raltazo.iweight.ui.base.MyApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Description ：volley连接服务器
 */
public class VolleyConnectServer {
    private static final String TAG = "VolleyConnectServer";
    /**
     * Source retention means the IntDef exists only for lint checks on annotated parameters. At
     * runtime these are plain ints, and listeners compare against the constants below.
     */
    @IntDef({ResultType.TYPE_SUCCESS, ResultType.TYPE_ERROR, ResultType.TYPE_NOT_REG,
            ResultType.TYPE_REGISTERED, ResultType.TYPE_PWD_ERROR, ResultType.TYPE_TIME_OUT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
        int TYPE_TIME_OUT = 0;
        int TYPE_ERROR = 1;
        int TYPE_SUCCESS = 2;
        int TYPE_NOT_REG = 3;
        int TYPE_REGISTERED = 4;
        int TYPE_PWD_ERROR = 5;
    }

    /**
     * 注册
     */
    public static void register(String emailAddress, String password,
                                OnRegisterAndLoginListener listener) {
        L.e(TAG, "register");
        String url = StringConstant.URL_SERVER_HTTPS + "register/userinfo/register";
        Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        L.e(TAG, "response: " + s);
                        // An empty or null body is reported as TYPE_ERROR, the same as a network
                        // failure.
                        if (!TextUtils.isEmpty(s)) {
                            int result;
                            try {
                                // The body must be a bare integer. Any other text, for example
                                // "ok", takes the TYPE_ERROR branch.
                                result = Integer.parseInt(s);
                            } catch (NumberFormatException e) {
                                listener.onRegister(emailAddress, password, ResultType.TYPE_ERROR);
                                return;
                            }
                            // Only the value 1 counts as success. Any other integer, such as 0 or
                            // 2, is reported as TYPE_REGISTERED.
                            listener.onRegister(emailAddress, password,
                                    1 == result ? ResultType.TYPE_SUCCESS : ResultType.TYPE_REGISTERED);
                        } else {
                            listener.onRegister(emailAddress, password, ResultType.TYPE_ERROR);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "error = " + volleyError);
                        // Volley routes connection failures, timeouts and non-2xx statuses here,
                        // and all of them map to TYPE_ERROR.
                        listener.onRegister(emailAddress, password, ResultType.TYPE_ERROR);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body. The field names here are
                // "emailAddress" and "passWord", while login uses "emailaddress" and "password".
                // Each endpoint expects its own spelling, so their case must not be unified.
                Map<String, String> map = new HashMap<>();
                map.put("emailAddress", emailAddress);
                map.put("passWord", password);

                return map;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 登录
     */
    public static void login(String emailAddress, String password,
                             OnRegisterAndLoginListener listener) {
        L.e(TAG, "login");
        String url = StringConstant.URL_SERVER_HTTPS + "register/userinfo/login";
        Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        L.e(TAG, "s = " + s);
                        if (!TextUtils.isEmpty(s)) {
                            // The matches are exact and case-sensitive: "notreg" gives
                            // TYPE_NOT_REG, "success" gives TYPE_SUCCESS and "failed" gives
                            // TYPE_PWD_ERROR. Anything else, such as "Success", falls through to
                            // TYPE_ERROR.
                            if (TextUtils.equals(s, "notreg")) {
                                listener.onLogin(emailAddress, password, ResultType.TYPE_NOT_REG);
                            } else if (TextUtils.equals(s, "success")) {
                                listener.onLogin(emailAddress, password, ResultType.TYPE_SUCCESS);
                            } else if (TextUtils.equals(s, "failed")) {
                                listener.onLogin(emailAddress, password, ResultType.TYPE_PWD_ERROR);
                            } else {
                                listener.onLogin(emailAddress, password, ResultType.TYPE_ERROR);
                            }
                        } else {
                            listener.onLogin(emailAddress, password, ResultType.TYPE_ERROR);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "volleyError = " + volleyError.toString());
                        listener.onLogin(emailAddress, password, ResultType.TYPE_ERROR);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailAddress);
                map.put("password", password);

                return map;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 用户信息上传
     */
    public static void uploadUsers(List<UserInfo> infoList, String emailAddress) {
        String url = StringConstant.URL_SERVER + "register/weightuser/getWeiUserList";
        Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        L.e(TAG, "response: " + s);
                        // The parsed list is used only in this L.e call. The result is not stored
                        // or passed anywhere.
                        L.e(DataUtils.getUserList(s, emailAddress).toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        L.e(TAG, "volleyError: " + volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailAddress);
                // Volley calls getParams when it builds the body at dispatch time, not when
                // uploadUsers runs. So infoList is serialised as it stands when the request is
                // sent, including any later changes to it.
                map.put("list", DataUtils.getUserListStr(infoList));

                return map;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 单条删除服务器的数据
     */
    public static void deleteSingleData(String emailaddress, String username, String date,
                                        String time, OnDeleteDataListener listener, int position) {
        String url = StringConstant.URL_SERVER + "register/weightdata/deleteSingleData";
        Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Any successful HTTP response counts as deleted, whatever the body says.
                        // position is echoed back so the caller can remove that row.
                        listener.onDeleteState(true, position);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the position is replaced by -1, so callers must not use it to
                        // index a list in this case.
                        listener.onDeleteState(false, -1);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailaddress);
                map.put("username", username);
                map.put("date", date);
                map.put("time", time);

                return map;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 意见反馈
     */
    public static void feedBack(Context context, String emailAddress, String content, String
            logZipPaths) {
        String url = StringConstant.URL_SERVER + "register/api/v2/user/feedback";
        Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailAddress);
                map.put("content", content);
                map.put("appVersion", "1.0.5");
                map.put("systemVersion", "Android " + Build.VERSION.RELEASE);
                map.put("phoneType", Build.MANUFACTURER + " " + Build.MODEL);
                map.put("packageName", context.getPackageName());
                // An empty or null log path is left out of the form entirely rather than sent as
                // an empty field.
                if (!TextUtils.isEmpty(logZipPaths)) {
                    map.put("logPath", logZipPaths);
                }
                // This runs inside getParams, so the stored device id is read when Volley builds
                // the body, not when feedBack is called. The cast requires the value under SP_DID
                // to have been stored as a String.
                String did = (String) SPUtils.get(context, StringConstant.SP_DID, "");
                if (!TextUtils.isEmpty(did)) {
                    map.put("did", did);
                }
                return map;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * 服务器删除用户
     */
    public static void deleteUser(String emailAddress,
                                  String userName,
                                  String userId,
                                  OnDeleteUserListener listener) {
        String url = StringConstant.URL_SERVER + "register/weightuser/deleteInfo/";
        Request<String> request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        L.e(TAG, "response: " + s);
                        // "success" and "none" both report true, so the listener cannot tell them
                        // apart. Any other body, including an empty one, reports false.
                        if (TextUtils.equals(s, "success") || TextUtils.equals(s, "none")) {
                            listener.onDeleteState(true);
                        } else {
                            listener.onDeleteState(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listener.onDeleteState(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("username", userName);
                map.put("emailaddress", emailAddress);
                // The userId argument is sent under the key "push_user_id", the same name
                // StringConstant.Push_userid holds.
                map.put("push_user_id", userId);

                return map;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request);
    }

    public static void getResetPwdVerifyCode(String emailaddress, final OnRequestListener listener) {
        Log.i(TAG, "getResetPwdVerifyCode: -----------------------------" + " ");
        String url = StringConstant.URL_SERVER_HTTPS + "register/api/v2/user/sendEmailByForgetPassword";
        Map<String, String> params = new HashMap<>();
        params.put("emailaddress", emailaddress);
        // Unlike the form requests, the parameters go into the JSONObjectRequest constructor. The
        // response arrives as a JSON object rather than a string.
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(Request.Method.POST, url,
                params, response -> {
            Log.i(TAG, "getResetPwdVerifyCode: response " + response);
            try {
                if (response.has("code")) {
                    // The server's code is passed through unchanged, so the listener decides what
                    // each value means. getInt throws JSONException when the value is not numeric,
                    // which ends in onRequestError.
                    int code = response.getInt("code");
                    listener.onRequestSuccess(code);
                } else {
                    listener.onRequestError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onRequestError();
            }
        }, error -> {
            Log.i(TAG, "getResetPwdVerifyCode: error " + error);
            listener.onRequestError();
        });
        // This sets a 20-second timeout with zero retries, so a request that times out is not
        // resent. resetPwd sets no policy and keeps whatever the request carries by default.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The code from the verification email is sent with the new password. The reply is handled
     * like getResetPwdVerifyCode: a "code" field goes to onRequestSuccess, and a missing field,
     * parse failure or network error goes to onRequestError.
     */
    public static void resetPwd(String emailaddress, String code, String password, final OnRequestListener listener) {
        String url = StringConstant.URL_SERVER_HTTPS + "register/api/v2/user/resetPassword";
        Map<String, String> params = new HashMap<>();
        params.put("emailaddress", emailaddress);
        params.put("code", code);
        params.put("password", password);
        JSONObjectRequest jsonObjectRequest = new JSONObjectRequest(Request.Method.POST,
                url, params, response -> {
            try {
                if (response.has("code")) {
                    int resultCode = response.getInt("code");
                    listener.onRequestSuccess(resultCode);
                } else {
                    listener.onRequestError();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onRequestError();
            }
        }, error -> {
            listener.onRequestError();
        });
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static void active(Context context, String emailaddress, String did) {
        String url = StringConstant.URL_SERVER + "register/api/v2/user/active";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        L.e("TAG", "active response: " + s);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", emailaddress);
                map.put("packageName", context.getPackageName());
                // As in feedBack, an empty or null did is omitted from the form rather than sent
                // blank.
                if (!TextUtils.isEmpty(did)) {
                    map.put("did", did);
                }
                L.i(TAG, "active params " + map);
                return map;
            }
        };

        MyApplication.getInstance().addToRequestQueue(request);
    }
}
