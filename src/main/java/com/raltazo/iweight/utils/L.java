/*
 * The isDebug switch is public and mutable, so one assignment silences every message.
 * String.valueOf turns a null message into the text "null" before it reaches Log.
 */
package com.raltazo.iweight.utils;

import android.util.Log;

/** The app's logger; isDebug turns it off. */
public class L {
    public static boolean isDebug = true;
    private static final String TAG = "iweight";

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
