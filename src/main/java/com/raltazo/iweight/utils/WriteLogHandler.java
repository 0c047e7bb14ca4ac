package com.raltazo.iweight.utils;

import android.content.Context;

import com.raltazo.iweight.ui.base.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Appends time-stamped lines to the app's log file (sent with feedback). */
public class WriteLogHandler {
    private static WriteLogHandler instance;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private WriteLogHandler() {
    }

    public static synchronized WriteLogHandler getInstance() {
        if (instance == null) instance = new WriteLogHandler();
        return instance;
    }

    /** The log file, in the app's external files dir when there is one, else its files dir; null before the app starts. */
    public File getLogFile() {
        Context context = MyApplication.getInstance();
        if (context == null) return null;
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), "log.txt");
    }

    public synchronized void writeLog(String line) {
        L.i("WriteLogHandler", line);
        File file = getLogFile();
        if (file == null) return;
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(format.format(new Date()) + " " + line + "\n");
        } catch (IOException e) {
            L.e("WriteLogHandler", e.toString());
        }
    }
}
