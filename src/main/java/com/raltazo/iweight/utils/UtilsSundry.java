/*
 * Static helpers with no shared state: a locale check, saving a bitmap to a file, and the app's
 * own version name and code. The version lookups answer an empty name or -1 instead of throwing
 * when the package cannot be found.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * 杂项工具
 */
public class UtilsSundry {

    /**
     * China is told by the language and country of the phone's locale.
     */
    public static boolean isInChina(Context context) {
        // Only the first locale in the configuration's list is used. getLocales needs API 24 or
        // later.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

    /**
     * Saves the bitmap as a PNG at filePath; a download is also handed to the media scanner so it
     * shows in the gallery.
     */
    public static File saveImageToGallery(Context context, Bitmap bmp, String filePath, boolean isDownload) throws IOException {
        File file = new File(filePath);
        File dir = file.getParentFile();
        // Missing parent folders are created first. If mkdirs fails and the folder is still
        // absent, an IOException is thrown before any write is tried.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. try-with-resources closes the
            // stream even when compress throws.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (isDownload) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return file;
    }

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * versionCode is the integer build number, while getVerName gives the display string.
     */
    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
