/*
 * Downloads one file in parallel byte ranges into a preallocated local file. The constructor makes
 * a probe request to learn the size and fails early if the server doesn't answer 200 or gives no
 * length. download splits the file into contiguous blocks, runs one thread per block and waits for
 * all of them. Threads share a synchronized byte counter and report progress. A server that
 * answers a range request without 206 makes that part fail.
 */
package com.raltazo.iweight.filedownload;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 多线程下载：文件分成 threadNum 段，各段用 Range 请求并行下载，
 * 保存为 saveDir/<verCode>_<fileSize>_youji.apk
 */
public class FileDownloader {
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 5000;

    private final String downloadUrl;
    private final File saveFile;
    private final int threadNum;
    /**
     * Taken from the content length, which is an int, so larger files can't be represented.
     */
    private final int fileSize;
    private int downloadSize;

    public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum, int verCode) throws IOException {
        this.downloadUrl = downloadUrl;
        // A count of zero or less becomes a single thread.
        this.threadNum = Math.max(1, threadNum);
        // The probe is a plain request without a Range header; only its status and length are used
        // before disconnecting.
        HttpURLConnection conn = open(null);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("server answered " + conn.getResponseCode());
            }
            fileSize = conn.getContentLength();
        } finally {
            conn.disconnect();
        }
        if (fileSize <= 0) {
            throw new IOException("unknown file size");
        }
        if (!saveDir.exists() && !saveDir.mkdirs()) {
            throw new IOException("cannot create " + saveDir);
        }
        // The name encodes the version code and the byte size.
        saveFile = new File(saveDir, verCode + "_" + fileSize + "_youji.apk");
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * Downloads every part and reports the bytes done after each read; returns the bytes done.
     */
    public int download(final DownloadProgressListener listener) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(saveFile, "rw")) {
            // Sizing the file up front lets each thread seek to its own offset and write there.
            file.setLength(fileSize);
        }
        // Ceiling division: fileSize 10 and 3 threads give block 4 and parts 0-3, 4-7 and 8-9.
        int block = (fileSize + threadNum - 1) / threadNum;
        final List<Exception> errors = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        // Stops once a start would lie past the end: fileSize 5 and 4 threads give block 2 and
        // only three parts, 0-1, 2-3 and 4-4.
        for (int i = 0; i < threadNum && i * block < fileSize; i++) {
            final int start = i * block;
            final int end = Math.min(fileSize, start + block) - 1;
            Thread thread = new Thread(() -> {
                try {
                    downloadPart(start, end, listener);
                } catch (Exception e) {
                    // Worker threads add to the shared list, so access is guarded by the list
                    // itself.
                    synchronized (errors) {
                        errors.add(e);
                    }
                }
            });
            threads.add(thread);
            thread.start();
        }
        for (Thread thread : threads) {
            thread.join();
        }
        if (!errors.isEmpty()) {
            // Runs only after every thread has ended; of several failures, only the first one
            // recorded is thrown.
            throw errors.get(0);
        }
        // The count is not reset, so a second call on the same instance adds to the first call's
        // total.
        return downloadSize;
    }

    private void downloadPart(int start, int end, DownloadProgressListener listener) throws IOException {
        // Range ends are inclusive, e.g. bytes=4-7 requests four bytes.
        HttpURLConnection conn = open("bytes=" + start + "-" + end);
        try (InputStream in = conn.getInputStream(); RandomAccessFile file = new RandomAccessFile(saveFile, "rw")) {
            // A server that ignores Range answers 200 with the whole file, which would otherwise
            // be written at this part's offset.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("no range support: " + conn.getResponseCode());
            }
            file.seek(start);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                file.write(buffer, 0, len);
                int done;
                // Each thread updates the shared total under the instance lock and copies it out,
                // so the listener gets a consistent value.
                synchronized (this) {
                    downloadSize += len;
                    done = downloadSize;
                }
                if (listener != null) {
                    // Called from the worker threads, possibly several at once, so the listener
                    // must not touch UI views directly.
                    listener.onDownloadSize(done);
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private HttpURLConnection open(String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        return conn;
    }
}
