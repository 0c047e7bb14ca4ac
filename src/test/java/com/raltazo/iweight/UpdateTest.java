/*
 * Tests the update check from AboutUsActivity and the DownloadService that fetches and installs
 * the new APK, with CloudServer publishing a version code and a random 100000-byte APK. check()
 * publishes a version, clicks the check row and waits for the expected dialog. sign() sets the
 * signatures of the installed package and of the APK file. download() steps the service on the
 * main looper until it stops itself, collecting notification progress, and every test starts with
 * the download directory emptied.
 */
package com.raltazo.iweight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.os.Looper;
import android.widget.TextView;

import com.raltazo.iweight.services.DownloadService;
import com.raltazo.iweight.ui.AboutUsActivity;
import com.raltazo.iweight.ui.dialog.*;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.util.*;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fixed target file of the download. Its name carries version code 2 and the 100000-byte
     * length that publish() produces, both used by every test here.
     */
    private final File dir = new File(StringConstant.SAVE_FILEPATH), apk = new File(dir, "2_100000_youji.apk");

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        CloudServer.reset();
        // SAVE_FILEPATH is fixed at first read: keep the FileProvider's root there.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        dir.mkdirs();
        // Removes any APK a previous test left, so a complete file is present only where a test
        // writes one.
        for (File f : dir.listFiles()) f.delete();
    }

    private void publish(int verCode) {
        CloudServer.updateVerCode = verCode;
        CloudServer.updateVerName = verCode + ".0";
        // Random content makes the byte-for-byte comparison after download meaningful. The same
        // assignment stores the array in CloudServer.updateApk.
        new Random().nextBytes(CloudServer.updateApk = new byte[100000]);
    }

    private Dialog check(int verCode, Class<?> shown, String tip) throws Exception {
        publish(verCode);
        TestUtil.click(Robolectric.setupActivity(AboutUsActivity.class).findViewById(R.id.tv_check_update));
        // The answer arrives on Volley's threads, so the test waits until the newest dialog is of
        // the expected class.
        assertTrue(TestUtil.waitFor(() -> shown.isInstance(ShadowDialog.getLatestDialog())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(tip, ((TextView) dialog.findViewById(R.id.tv_dialog_base_update)).getText().toString());
        return dialog;
    }

    private void sign(String installed, String archive) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The installed and archive signatures are set separately. Equal strings let installation
        // proceed, and different ones make the service refuse the file.
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature(installed)};
        PackageInfo info = new PackageInfo();
        info.applicationInfo = new ApplicationInfo();
        info.packageName = info.applicationInfo.packageName = app.getPackageName();
        info.signatures = new Signature[]{new Signature(archive)};
        pm.setPackageArchiveInfo(apk.getAbsolutePath(), info);
    }

    /** Runs the service message by message; returns the progress shown. */
    private List<Integer> download(Intent intent) throws Exception {
        // startCommand(0, 1) delivers the intent once with start id 1. The loop then runs one
        // main-looper task at a time, sleeping 10 ms when idle, for at most 1000 rounds or until
        // the service calls stopSelf.
        Service service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<Integer> progress = new ArrayList<>();
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
            // Every posted notification must use the app's channel. Its progress extra is recorded
            // on every round, so values repeat in the list.
            for (Notification n : nm.getAllNotifications()) {
                assertEquals(app.getString(R.string.channelId), n.getChannelId());
                progress.add(n.extras.getInt(Notification.EXTRA_PROGRESS));
            }
        }
        // All progress notifications must be cleared once the service stops.
        assertTrue(nm.getAllNotifications().isEmpty());
        return progress;
    }

    @Test
    public void noNewerVersionShowsNoUpdateDialog() throws Exception {
        check(1, NoUpdateDialog.class, app.getString(R.string.no_update, "1.0"));
    }

    @Test
    public void newerVersionDownloadsWithProgressAndOpensInstaller() throws Exception {
        Dialog dialog = check(2, HasUpdateDialog.class, app.getString(R.string.has_new_version, "2.0"));
        sign("0a", "0a");
        TestUtil.click(dialog.findViewById(R.id.btn_ok));
        // At least one progress value strictly between 0 and 100 shows that intermediate progress
        // was posted. The saved file must also match the published bytes exactly.
        assertTrue(download(shadowOf(app).getNextStartedService()).stream().anyMatch(p -> p > 0 && p < 100));
        assertArrayEquals(CloudServer.updateApk, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer intent carries the APK MIME type and a content URI rather than a file
        // path.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void apkOfAnotherSignerIsRefused() throws Exception {
        publish(2);
        sign("0a", "0b");
        // The service is started directly, without the dialog. Because the signatures differ, no
        // install activity starts and the update-error toast is shown.
        download(new Intent(app, DownloadService.class).putExtra("appVerCode", 2));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.updateerror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverThatDoesNotAnswerGivesLowSpeedMessage() throws Exception {
        // The socket is bound with backlog 5 but never accepted. Connections therefore open, yet
        // no reply ever comes and the request times out.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // Points the update URL at that silent socket for this test.
            StringConstant.URL_UPDATE_SERVER = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            TestUtil.click(Robolectric.setupActivity(AboutUsActivity.class).findViewById(R.id.tv_check_update));
            String lowSpeed = app.getString(R.string.network_low_speed);
            // Waits for the low-speed toast for up to three waitFor rounds of about five seconds
            // each, 250 × 20 ms; the loop body is empty.
            for (int i = 0; i < 3 && !TestUtil.waitFor(() -> lowSpeed.equals(ShadowToast.getTextOfLatestToast())); i++) ;
            assertEquals(lowSpeed, ShadowToast.getTextOfLatestToast());
            // The latest dialog must no longer be showing after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void savedCompleteApkIsInstalledWithoutDownloading() throws Exception {
        Dialog dialog = check(2, HasUpdateDialog.class, app.getString(R.string.has_new_version, "2.0"));
        // A complete file is already in place, so clicking OK starts no service and opens the
        // installer for that file directly.
        Files.write(apk.toPath(), CloudServer.updateApk);
        sign("0a", "0a");
        TestUtil.click(dialog.findViewById(R.id.btn_ok));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("/2_100000_youji.apk"));
    }
}
