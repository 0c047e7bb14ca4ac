// Stand-in for the scale maker's SDK (aicare iweightlibrary): its logger.
package aicare.net.cn.iweightlibrary.utils;

import android.util.Log;

public class L {
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }
}
