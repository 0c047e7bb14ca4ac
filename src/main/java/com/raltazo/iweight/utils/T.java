/*
 * Shows a short toast either from text or from a string resource id. Toast.makeText resolves the
 * id for the second overload.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/** Short toasts. */
public class T {
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, @StringRes int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
