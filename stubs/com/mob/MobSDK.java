// Stand-in for the share SDK's MobSDK (ShareSDK/MobSDK is served by no registry here).
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
