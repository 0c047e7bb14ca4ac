/*
 * Converts dp to pixels by multiplying by the display density and adding 0.5 before truncating;
 * for example, 200dp at density 1.5 gives 300. The screen size comes from the same display
 * metrics.
 */
package com.raltazo.iweight.utils;

import android.content.Context;

/**
 * 尺寸转换与屏幕尺寸
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
