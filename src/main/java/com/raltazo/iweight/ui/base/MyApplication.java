/*
 * Sets up app-wide services when the process starts and keeps the user's chosen language applied
 * to the application and its activities. attachBaseContext applies the saved "LANGUAGE" preference
 * before any resources are used. onCreate publishes the singleton, starts Bugly crash reporting
 * and MobSDK, creates the shared Volley queue and a notification channel, then registers activity
 * callbacks that reapply the language. onConfigurationChanged only raises a flag, and the next
 * resumed activity consumes it. Other code reaches the Volley queue through getInstance and the
 * addToRequestQueue overloads.
 */
package com.raltazo.iweight.ui.base;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.SPUtils;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends Application {

    private final String TAG = "MyApplication";

    private RequestQueue requestQueue;
    private static MyApplication sInstance;
    private boolean configurationChanged;

    @Override
    protected void attachBaseContext(Context base) {
        // The preference is read through the raw base context because the application context is
        // not attached yet. "auto" is both the default and the marker for following the system
        // locale, and in that case base is passed on unchanged.
        String lan = (String) SPUtils.get(base, "LANGUAGE", "auto");
        if (!"auto".equals(lan)) {
            // The context returned by setDefaultLanguage replaces base before
            // super.attachBaseContext, because that call fixes the context that resource lookups
            // go through.
            base = LocalReceiver.setDefaultLanguage(base, lan);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the SDK initialisers run, so getInstance returns this object from then
        // on; before onCreate it returns null.
        sInstance = this;

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // The handler runs once the main looper has no pending messages, so this work waits until
        // queued startup messages are handled. Returning false removes the handler after its first
        // run. Any exception from creating the throwaway WebView is printed and ignored.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                try {
                    WebView webView = new WebView(MyApplication.this);
                    webView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        MobSDK.init(this);

        // Created eagerly here; getRequestQueue still checks for null and creates the queue on
        // demand for callers that reach it first.
        requestQueue = Volley.newRequestQueue(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            String id = getString(R.string.channelId);
            String name = getString(R.string.channelName);

            // The channel id and name come from string resources, and channels exist only from API
            // 26, hence the version check above.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setShowBadge(true);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                // Runs for every new activity, and unlike the other language paths it also passes
                // "auto" to setDefaultLanguage.
                String lan = (String) SPUtils.get(activity, "LANGUAGE", "auto");
                LocalReceiver.setDefaultLanguage(activity, lan);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The flag is cleared before the work, so the saved language is reapplied once per
                // configuration change, to both the resumed activity and the application context.
                // With "auto" nothing is reapplied and the new system configuration stands.
                if (configurationChanged) {
                    configurationChanged = false;
                    String lan = (String) SPUtils.get(activity, "LANGUAGE", "auto");
                    if (!"auto".equals(lan)) {
                        LocalReceiver.setDefaultLanguage(activity, lan);
                        LocalReceiver.setDefaultLanguage(getApplicationContext(), lan);
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only onActivityResumed reads and resets this flag.
        configurationChanged = true;
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    // 创建RequestQueue单例
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    // 将请求添加到RequestQueue
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG, the same tag the one-argument overload uses, so
        // such requests can be cancelled together.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // 将请求添加到RequestQueue，开始执行请求
        getRequestQueue().add(request);
    }

    // 将请求添加到RequestQueue
    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    // 取消指定tag的请求
    public void cancelPendingRequests(Object tag) {
        // Reads the field rather than calling getRequestQueue, so cancelling never creates a
        // queue; with no queue there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
