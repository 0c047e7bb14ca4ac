/*
 * Sends two POSTs to the account server through the application's shared request queue; neither
 * call waits for the reply. The DID lookup hands the page addresses to a listener. The company
 * relation call records its success in an SP flag. Errors from either request are only logged.
 */
package com.raltazo.iweight.utils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.raltazo.iweight.impl.OnGetDIDLIstener;
import com.raltazo.iweight.ui.base.MyApplication;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The device registry on the account server (StringConstant.URL_SERVER). */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    /**
     * Asks for the pages of a scale model: POST "register/api/v2/device/didInfo" (did,
     * packageName), answer {"startPage": url, "aboutUs": url}, optionally inside "data".
     */
    public static void getDidAppInfo(int did, String packageName, OnGetDIDLIstener listener) {
        // The DID is sent as text together with the package name.
        Map<String, String> params = new HashMap<>();
        params.put("did", String.valueOf(did));
        params.put("packageName", packageName);
        JSONObjectRequest request = new JSONObjectRequest(Request.Method.POST,
                StringConstant.URL_SERVER + "register/api/v2/device/didInfo", params, response -> {
            JSONObject data = response.optJSONObject("data");
            // If there is no "data" object, the keys are read from the top level of the reply.
            if (data == null) data = response;
            // The listener is called only when at least one key is present; a missing key then
            // comes through as "".
            if (data.has("startPage") || data.has("aboutUs")) {
                listener.getDID(data.optString("startPage"), data.optString("aboutUs"));
            }
        }, error -> L.e(TAG, "didInfo: " + error));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /** Records that this account uses a scale with this DID: POST "register/api/v2/device/addUserCompany". */
    public static void addUserCompanyRelation(String email, String packageName, String did, String language) {
        // Overriding getParams makes the request send these four values as the form body of the
        // POST.
        StringRequest request = new StringRequest(Request.Method.POST,
                StringConstant.URL_SERVER + "register/api/v2/device/addUserCompany",
                response -> SPUtils.put(MyApplication.getInstance(), StringConstant.IS_ADD_COMPANY, true),
                error -> L.e(TAG, "addUserCompany: " + error)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("emailaddress", email);
                map.put("packageName", packageName);
                map.put("did", did);
                map.put("language", language);
                return map;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request);
    }
}
