/*
 * Downloads a newer APK of the app in the background, shows its progress in a notification, checks
 * that the package is signed like the installed app and then hands it to the system installer.
 * onStartCommand takes the version code from the intent or, without one, from the update server
 * via getServerVerCode. download then starts a worker thread that builds a FileDownloader, creates
 * the notification and forwards downloaded sizes to barHandler. The handler updates the
 * notification and, once the reported size equals filesize, calls update, which checks the signer,
 * opens the install screen and stops the service; a worker-thread failure arrives as message -1,
 * which also stops the service.
 */
package com.raltazo.iweight.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.raltazo.iweight.R;
import com.raltazo.iweight.filedownload.DownloadProgressListener;
import com.raltazo.iweight.filedownload.FileDownloader;
import com.raltazo.iweight.ui.WelcomeActivity;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.StringConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：app更新服务
 */
public class DownloadService extends Service {

    /**
     * Set in onStartCommand but never read; the notification title is R.string.downloading.
     */
    private String app_name;

    private Intent updateIntent;
    private PendingIntent pendingIntent;
    /**
     * Single id shared by every notify and cancel call, so each update replaces the same
     * notification entry.
     */
    private int notification_id = 0;
    private NotificationManager notificationManager;
    private Notification notification;
    NotificationCompat.Builder mBuilder;

    /**
     * Total size reported by FileDownloader; the handler divides by it for the percentage and
     * compares against it to detect completion.
     */
    private int filesize;

    /**
     * Builds both the download URL and the expected file name; for example, 42 requests
     * "42_youji.apk" from the update server.
     */
    private int newVersionCode = 0;
    private String jsonUrl = StringConstant.URL_UPDATE_SERVER + "ver.json";

    FileDownloader loader;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            app_name = intent.getStringExtra("app_name");
            // Falls back to 0 when the caller omits appVerCode.
            newVersionCode = intent.getIntExtra("appVerCode", 0);
        } else {
            app_name = getResources().getString(R.string.app_name);
            // Without an intent the version comes from the server, and a false result or a timeout
            // ends the service before any download starts.
            try {
                if (!getServerVerCode()) {
                    this.stopSelf();
                    return START_NOT_STICKY;
                }

            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                this.stopSelf();
                return START_NOT_STICKY;
            }
        }
        L.i("bczdownload", "onStartCommand");
        download(StringConstant.URL_UPDATE_SERVER + newVersionCode + "_youji.apk",
                new File(StringConstant.SAVE_FILEPATH));
        // START_NOT_STICKY means the system does not recreate the service if it is killed with no
        // pending start requests.
        return START_NOT_STICKY;
    }

    String verjson;

    /**
     * Reads the first line of ver.json as a JSON array and stores appVerCode from its first
     * object; for example, [{"appVerCode":42}] sets newVersionCode to 42. A missing or non-integer
     * appVerCode sets -1 and returns false, and any other non-timeout failure also returns false.
     * SocketTimeoutException is rethrown so the caller can handle a slow server separately. An
     * empty array returns true and leaves newVersionCode unchanged.
     */
    public boolean getServerVerCode() throws SocketTimeoutException {
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(jsonUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            // Allows 4 s each for connecting and for reading; exceeding either raises
            // SocketTimeoutException.
            urlConn.setConnectTimeout(4000);
            urlConn.setReadTimeout(4000);
            urlConn.connect();
            InputStream inStream = urlConn.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
            // Only one line is read, so the server's JSON has to fit on a single line.
            verjson = in.readLine();

            L.i("bczdownload", "urlVerJson: " + verjson);
            JSONArray jsonArray = new JSONArray(verjson);
            if (jsonArray.length() > 0) {
                L.i("bczdownload", "jsonArray.length(): " + jsonArray.length());
                JSONObject obj = jsonArray.getJSONObject(0);
                try {
                    newVersionCode = obj.getInt("appVerCode");
                    L.i("bczdownload", "newVersionCode: " + newVersionCode);
                } catch (Exception e) {
                    newVersionCode = -1;
                    return false;
                }
            }
        } catch (SocketTimeoutException e) {
            throw e;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every exit path, including the rethrown timeout.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return true;
    }

    // 初始通知栏
    private void createNotification() {
        // 创建一个NotificationManager的引用
        notificationManager = (NotificationManager) this
                .getSystemService(NOTIFICATION_SERVICE);

        // Has to run before the first progress message, because the handler reuses the mBuilder
        // and notificationManager set here.
        mBuilder = new NotificationCompat.Builder(this, getString(R.string.channelId));
        mBuilder.setContentTitle(getString(R.string.downloading))
                .setContentIntent(getDefalutIntent())
                .setTicker(getString(R.string.downloading)).setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true);
        // Uses a maximum of 100 so the handler can pass percentages straight through.
        mBuilder.setProgress(100, 0, false);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notification = mBuilder.build();
        // FLAG_AUTO_CANCEL：点击通知后自动清除
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 显示通知
        notificationManager.notify(notification_id, notification);
    }

    // 设置下拉状态栏点击后操作
    public PendingIntent getDefalutIntent() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);// 已在栈顶时不重复创建
        // Request code 0, so an existing matching PendingIntent is reused; Android 12+ wants it immutable.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    // 用handler来刷新进度栏
    private Handler barHandler = new Handler() {
        // Built with the no-argument constructor while the service is constructed, so messages run
        // on that thread's looper and not on the download thread. A message with what 1 carries
        // the downloaded byte count under "size"; a message with what -1 marks a failed download.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    int downloadedSize = msg.getData().getInt("size");
                    double x = downloadedSize;
                    double y = filesize;
                    // Converting to double avoids integer division; 512 of 2048 bytes gives 0.25 *
                    // 100 = 25%.
                    double result = (x / y) * 100;
                    int percent = (int) result;
                    mBuilder.setProgress(100, percent, false);
                    String changeText = getString(R.string.has_downloaded) + percent + "%";
                    mBuilder.setContentText(changeText);
                    notification = mBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(notification_id, notification);
                    L.i("bczdownload", "DownloadService.downSize=" + x);
                    // Completion is recognised only when a reported size equals filesize exactly.
                    if (msg.getData().getInt("size") == filesize) {

                        // The name combines the version and the size; for example, version 42 and
                        // size 2048 give "42_2048_youji.apk" under SAVE_FILEPATH.
                        File apkFile = new File(
                                StringConstant.SAVE_FILEPATH, newVersionCode + "_" + filesize
                                + "_youji.apk");
                        if (apkFile.exists()) {
                            L.i("bczdownload", "DownloadService.renameTo");
                            update();
                        } else {
                            L.i("bczdownload", "file0不存在");
                            Toast.makeText(getApplicationContext(), getString(R.string.updateerror), Toast.LENGTH_SHORT).show();
                            DownloadService.this.stopSelf();
                        }
                    }
                    break;
                case -1:
                    L.i("bczdownload", "DownloaderErrer");
                    DownloadService.this.stopSelf();
                    break;
            }
        }

        ;
    };

    private void download(final String path, final File saveDir) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loader = new FileDownloader(getApplicationContext(),
                            StringConstant.URL_UPDATE_SERVER + newVersionCode + "_youji.apk", new File(StringConstant.SAVE_FILEPATH), 10, newVersionCode);
                    // filesize must be set before any progress message arrives, because the
                    // handler divides by it.
                    filesize = loader.getFileSize();// 初始化进度条最大刻度
                    createNotification();

                    loader.download(new DownloadProgressListener() {
                        @Override
                        public void onDownloadSize(int size) {// 实时获知文件已经下载的数据长度
                            Message msg = new Message();
                            msg.what = 1;
                            msg.getData().putInt("size", size);
                            barHandler.sendMessage(msg);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from building or running the downloader becomes message -1,
                    // which stops the service.
                    barHandler.obtainMessage(-1).sendToTarget();
                }
            }
        });
        thread.start();
    }

    /**
     * Installs only if the APK's signer set matches the installed app's signer set, using a view
     * intent with the package-archive MIME type.
     */
    void update() {
        L.i("bczdownload", "DownloadService.update");

        File apkFile = new File(
                StringConstant.SAVE_FILEPATH + newVersionCode + "_" + filesize + "_youji.apk");

        if (!hasSameSigner(apkFile)) {
            L.i("bczdownload", "DownloadService.signature mismatch");
            notificationManager.cancel(notification_id);
            Toast.makeText(getApplicationContext(), getString(R.string.updateerror), Toast.LENGTH_SHORT).show();
            DownloadService.this.stopSelf();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        Uri path = Uri.fromFile(apkFile);
        // 适配android7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, file URIs cannot be passed to other apps, so this uses a FileProvider
            // content URI with the package name as its authority. It also grants the installer
            // permission to read that URI.
            path = FileProvider.getUriForFile(DownloadService.this, getPackageName(), apkFile);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(path, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 从Service启动Activity必须加
        // A maximum of zero removes the progress bar before the notification is cancelled.
        mBuilder.setProgress(0, 0, false);
        notification = mBuilder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notification_id, notification);
        notificationManager.cancel(notification_id);
        startActivity(intent);
        DownloadService.this.stopSelf();
    }

    // 校验安装包与当前应用的签名一致
    private boolean hasSameSigner(File apk) {
        // Compares the signatures as unordered sets, so differences in order do not matter. An
        // unreadable archive, missing signatures on either side or any exception gives false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        L.i("bczdownload", "Stopservice");
        super.onDestroy();
    }
}
