/*
 * Checks a server for a newer app build and walks the user through the result. checkversion starts
 * a background MyThread that fetches update notes as XML and a version record as JSON. It compares
 * the server's version code with the installed one and posts the outcome to a Handler: a
 * has-update dialog, a no-update dialog, or a network toast. Updating either installs an already
 * downloaded APK that passes checks or starts DownloadService. Updating and declining both store a
 * red-point flag in shared preferences and broadcast it. The version values and hasNewVersion are
 * static, so every instance sees the last check's result.
 */
package com.raltazo.iweight.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UpdateInfo;
import com.raltazo.iweight.services.DownloadService;
import com.raltazo.iweight.ui.dialog.CheckingUpdateDialog;
import com.raltazo.iweight.ui.dialog.HasUpdateDialog;
import com.raltazo.iweight.ui.dialog.NoUpdateDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateSystem implements HasUpdateDialog.OnHasUpdateListener {
    private String TAG = "UpdateSystem";
    private String updateInfoUrl = StringConstant.URL_UPDATE_SERVER + StringConstant.URL_UPDATE_INFO;

    private Context context;

    /**
     * When true, the check is user-visible: the checking dialog, the no-update dialog and the
     * already-downloading toast are shown only in that case.
     */
    private boolean showNot;//是否提示更新

    private Runnable mCheckVersionOverToConnect = new Runnable(){

        @Override
        public void run() {
            if(!showNot){
                return;
            }
        }
    };


    /**
     * Posted from MyThread on any network or parse failure and run on the handler's thread. It
     * stops the check thread and clears mThread so checkversion can start again, then hides the
     * checking dialog and shows a slow-network toast.
     */
    private Runnable mConnectTimeOutRunnable = new Runnable(){

        @Override
        public void run() {
            if (mThread != null){
                Thread thread = mThread;
                mThread = null;
                thread.interrupt();
            }
            hideCheckingUpdateDialog();
            T.showShort(context,context.getString(R.string.network_low_speed));
            if(!hasNewVersion){
                handler.post(mCheckVersionOverToConnect);
            }
        }

    };

    /**
     * new Handler() binds to the Looper of the thread that constructs this object. Construct it on
     * the UI thread so the posted dialog work runs there.
     */
    public Handler handler = new Handler();

    public Runnable doNewVersionUpdate = new Runnable() {

        @Override
        public void run() {
            doNewVersionUpdate();
        }

    };

    /**
     * Clears the new-version red-point flag, broadcasts the change, then shows the no-update
     * dialog with the installed version name.
     */
    public Runnable notNewVersionShow = new Runnable() {
        @Override
        public void run() {
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringConstant.SPFILE_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("RedPoint_sp_setting_newVersion", false);
            editor.commit();
            Intent intent = new Intent("RedPoint_BroadcastAction");
            context.sendBroadcast(intent);
            notNewVersionShow();
        }

    };

    public UpdateSystem(Context context,boolean showNot){
        this.showNot = showNot;
        this.context = context;
    }


    private String updateApkName = null;

    private MyThread mThread;

    /**
     * Static, so these hold the latest server values across instances. getServerVerCode writes
     * them, doNewVersionUpdate reads the name, and doUpdate and jianChaBenDi read the code.
     */
    public static String newVerName = ""; //新版本名称
    public static int newVersionCode = 0; //新版本号
    String verjson;//读取的json文件信息

    private List<UpdateInfo> list;
    private NoUpdateDialog noUpdateDialog;
    private CheckingUpdateDialog checkingUpdateDialog;

    private HasUpdateDialog hasUpdateDialog;

    private String jsonUrl = StringConstant.URL_UPDATE_SERVER + "ver.json";

    public static boolean hasNewVersion = false;

    /**
     * Order matters: the XML notes are fetched first, and any failure there stops the run before
     * the version check. getServerVerCode then fills newVersionCode, which is compared with the
     * installed code. Example: server 12 against installed 11 sets hasNewVersion and posts the
     * has-update dialog, while server 12 against installed 12 leaves it false.
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            if(NetUtils.isConnected(context)){
                try {
                    list = new PullParseXml().PullParseInfoXML(updateInfoUrl);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    handler.post(mConnectTimeOutRunnable);
                    return;
                } catch (Exception e){
                    e.printStackTrace();
                    handler.post(mConnectTimeOutRunnable);
                    return;
                }
                try {
                    //jsonUrl
                    if(getServerVerCode()){
                        UtilsSundry.getVerName(context);
                        int verCode = UtilsSundry.getVerCode(context);
                        if (newVersionCode > verCode){
                            hasNewVersion = true;
                            handler.post(doNewVersionUpdate);
                        }else{
                            hasNewVersion = false;
                        }
                    } else {
                        // A false result covers a failed or malformed version response and is
                        // reported the same way as a timeout.
                        handler.post(mConnectTimeOutRunnable);
                        return;
                    }
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    handler.post(mConnectTimeOutRunnable);
                    return;
                } catch (Exception e){
                    e.printStackTrace();
                    handler.post(mConnectTimeOutRunnable);
                    return;
                }
                checkoutover();

            }else{

                ((Activity)context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideCheckingUpdateDialog();
                        T.showShort(context, R.string.network_disconnect);
                        handler.post(mCheckVersionOverToConnect);
                    }
                });
            }

        }
    };

    public boolean hasNewVersion(){
        return hasNewVersion;
    }

    @Override
    public void onUpdate() {
        doUpdate();
    }

    @Override
    public void onCancelUpdate() {
        cancelUpdate();
        SPUtils.put(context,"NEED_UPDATE",false);
    }


    /**
     * Called at the end of a successful MyThread run. Releasing mThread here is what lets the next
     * checkversion start a fresh thread. The no-update dialog is posted only for a user-visible
     * check with no newer build.
     */
    public void checkoutover() {
        L.i("bczcheck","checkoutover");
        if (mThread != null){
            Thread thread = mThread;
            mThread = null;
            thread.interrupt();
        }
        hideCheckingUpdateDialog();
        if (showNot && !hasNewVersion){
            handler.post(notNewVersionShow);
        }
        if(!hasNewVersion){
            handler.post(mCheckVersionOverToConnect);
        }
    }

    public void checkversion() {
        // A running DownloadService means an update is already in progress, so no new check
        // starts.
        if (isDownloading(context)){
            if(showNot){
                T.showShort(context,R.string.downloading_two);
            }
            return;
        }

        // mThread serves as a busy flag: while it is non-null, a second call only logs. It is
        // reset by checkoutover, cancelUpdate and the timeout runnable.
        if (mThread == null) {
            L.i("bcznet","mThread==null");
            mThread = new MyThread();
            if (!mThread.isAlive()) {
                mThread.start();
                if (showNot){
                    showCheckingUpdateDialog();
                }
            }
        }else{
            L.i("bcznet","mThread!=null");
            if(L.isDebug){
                T.showShort(context,"mThread!=null");
            }
        }
    }
    public void doNewVersionUpdate(){

        showHasUpdateDialog(newVerName);
    }
    private void cancelUpdate(){
        if (mThread != null){
            Thread thread = mThread;
            mThread = null;
            thread.interrupt();
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringConstant.SPFILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only background checks (showNot false) also store the MsgInfo key naming the new-version
        // flag.
        if (!showNot){
            editor.putString("RedPoint_sp_setting_MsgInfo",
                    "RedPoint_sp_setting_newVersion");
        }
        // A declined update leaves the flag true; doUpdate and notNewVersionShow set it to false.
        editor.putBoolean("RedPoint_sp_setting_newVersion", true);
        editor.commit();
        Intent intent = new Intent("RedPoint_BroadcastAction");
        context.sendBroadcast(intent);
    }

    private void doUpdate() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                StringConstant.SPFILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (!showNot){
            editor.putString("RedPoint_sp_setting_MsgInfo",
                    "RedPoint_sp_setting_newVersion");
        }
        editor.putBoolean("RedPoint_sp_setting_newVersion", false);
        editor.commit();
        Intent redPointIntent = new Intent("RedPoint_BroadcastAction");
        context.sendBroadcast(redPointIntent);
        // A verified local APK for newVersionCode is installed directly. Otherwise DownloadService
        // is started with the app name and the target version code.
        if(jianChaBenDi()){
            update();
        }else{
            // 开启服务
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("app_name", context.getResources().getString(
                    R.string.app_name));
            intent.putExtra("appVerCode", newVersionCode);
            L.i("bczdownload", "newVerCode=" + newVersionCode);
            context.startService(intent);
        }

    }

    /**
     * Matches the fully qualified class name among running services, so this string must follow
     * DownloadService if it moves.
     */
    public static boolean isDownloading(Context context) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        boolean isRunning = false;
        if (runningService.size() <= 0) {
            return false;
        } else {
            for (int i = 0; i < runningService.size(); i++) {
                if (runningService.get(i).service.getClassName()
                        .equals("com.raltazo.iweight.services.DownloadService")) {
                    isRunning = true;
                    break;
                }
            }
            L.i("bczdownload", "iswork=" + isRunning);
        }
        return isRunning;
    }

    private void update() {
        if (updateApkName != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String path = StringConstant.SAVE_FILEPATH + updateApkName;
            // From Android N a file Uri cannot be handed to another app. The APK is therefore
            // exposed through a FileProvider whose authority is the package name, with read
            // permission granted to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), new File(path));
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            }
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            deleteWenJian();
            T.showShort(context,R.string.updatefail);
        }
    }

    /**
     * Deletes only .apk files directly inside the save folder; subdirectories are skipped rather
     * than searched.
     */
    private void deleteWenJian(){
        File file = new File(StringConstant.SAVE_FILEPATH);
        if(file.exists()){
            File[]files = file.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    continue;
                } else {
                    String fileName = files[i].getName();
                    if (null != fileName && fileName.endsWith(".apk")) {
                        files[i].delete();
                    }
                }
            }
        }

    }

    /**
     * Reads the archive's package info without installing it. Returns true only when the package
     * name is com.raltazo.iweight, and false when the file cannot be parsed.
     */
    public boolean apkInfo(String apkpath,Context context){

        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            /* 指向APK文件路径，以便读取未安装APK的信息 */
            appInfo.sourceDir=apkpath;
            appInfo.publicSourceDir=apkpath;
            String appName = pm.getApplicationLabel(appInfo).toString();// 得到应用名
            String packageName = appInfo.packageName; // 得到包名
            String version = pkgInfo.versionName; // 得到版本信息
            String pkginfotext=String.format("PackageName:%s, Vesion: %s, AppName: %s", packageName,version,appName);

            Log.i(TAG,String.format("PkgInfo: %s", pkginfotext));

            return "com.raltazo.iweight".equals(packageName);
        }else {
            Log.i(TAG,"pkgInfo==null");
            return false;
        }
    }

    /**
     * Looks in the save folder for an earlier download of the target build. Each .apk name splits
     * on underscores into exactly three parts: version code, byte size and rest. Example: with
     * newVersionCode 12, a 3456789-byte file named 12_3456789_youji.apk matches once its package
     * check passes, and updateApkName is set. A non-numeric first part throws
     * NumberFormatException.
     */
    protected boolean jianChaBenDi(){

        File file = new File(StringConstant.SAVE_FILEPATH);
        if(file.exists()){
            File[]files = file.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    continue;
                } else {
                    String fileName = files[i].getName();
                    if (null != fileName && fileName.endsWith(".apk")) {
                        String [] nameParts = fileName.split("_");
                        if(nameParts.length == 3 ){
                            if(Integer.valueOf(nameParts[0])==newVersionCode){
                                // Sizes are compared as decimal strings, so a partial download
                                // with a shorter length fails this test.
                                String size = ""+files[i].length();
                                String sizeLocation = ""+nameParts[1];
                                L.i("bczdownload","sizeLocation="+sizeLocation);
                                L.i("bczdownload","file.size="+size);
                                if(size.equals(sizeLocation)){
                                    if(apkInfo(files[i].getAbsolutePath(),context)){
                                        updateApkName = newVersionCode+"_"+sizeLocation+"_youji.apk";
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        return false;
    }
    public void notNewVersionShow(){

        showNoUpdateDialog(AppUtils.getVersionName(context));
    }

    /**
     * Reads only the first line of the response, which must be a JSON array; its first element
     * supplies appVerName and appVerCode. An empty array still returns true and leaves the static
     * values untouched. Missing keys reset them to -1 and empty and return false. Timeouts are
     * rethrown, and any other error returns false.
     */
    public boolean getServerVerCode() throws SocketTimeoutException {
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(jsonUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(4000); //设置超时间为4秒
            urlConn.setReadTimeout(4000);
            urlConn.connect();
            InputStream inStream = urlConn.getInputStream();
            BufferedReader buffReader = new  BufferedReader(new InputStreamReader(inStream));
            verjson = buffReader.readLine();
            L.i(TAG, "urlVerJson: " + verjson );
            JSONArray jsonArray = new JSONArray(verjson);

            if(jsonArray.length()>0) {
                L.i(TAG, "jsonArray.length(): " + jsonArray.length());
                JSONObject obj = jsonArray.getJSONObject(0);
                try {

                    newVerName = obj.getString("appVerName");
                    newVersionCode = obj.getInt("appVerCode");
                    L.i(TAG, "newVerName: " + newVerName );
                    L.i(TAG, "newVersionCode: " + newVersionCode);
                } catch (Exception e) {
                    newVersionCode = -1;
                    newVerName = "";
                    return false;
                }
            }

        }catch (SocketTimeoutException e) {
            throw e;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        L.i(TAG,"newVerCode: " + newVersionCode  + "\nnewVerName: " + newVerName);
        return true;
    }

    /**
     * Each dialog is created lazily, and its dismiss listener drops the reference so the next show
     * builds a new one. For the version dialogs, that picks up the current version name.
     */
    private void showCheckingUpdateDialog() {
        if (checkingUpdateDialog == null) {
            checkingUpdateDialog = new CheckingUpdateDialog(context);
            checkingUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hideCheckingUpdateDialog();
                }
            });
        }
        checkingUpdateDialog.show();
    }

    private void hideCheckingUpdateDialog() {
        if (checkingUpdateDialog != null) {
            checkingUpdateDialog.dismiss();
            checkingUpdateDialog = null;
        }
    }

    private void showNoUpdateDialog(String versionName) {
        if (noUpdateDialog == null) {
            noUpdateDialog = new NoUpdateDialog(context, versionName);
            noUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hideNoUpdateDialog();
                }
            });
        }
        noUpdateDialog.show();
    }

    private void hideNoUpdateDialog() {
        if (noUpdateDialog != null) {
            noUpdateDialog.dismiss();
            noUpdateDialog = null;
        }
    }

    private void showHasUpdateDialog(String versionName) {
        if (hasUpdateDialog == null) {
            hasUpdateDialog = new HasUpdateDialog(context, versionName, this);
            hasUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    hideHasUpdateDialog();
                }
            });
        }
        hasUpdateDialog.show();
    }

    private void hideHasUpdateDialog() {
        if (hasUpdateDialog != null) {
            hasUpdateDialog.dismiss();
            hasUpdateDialog = null;
        }
    }
}
