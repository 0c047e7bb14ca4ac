/*
 * Checks ZhShareActivity, which shows a card of the latest weight record and shares or saves it as
 * an image. setUp points external storage at the parent of SAVE_FILEPATH, seeds one user with a
 * single record and sets the default weight unit to 1. Most tests then open the screen with the
 * user-name extra and click one button, while the first test reaches the screen through the home
 * fragment's menu.
 */
package com.raltazo.iweight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.ui.*;
import com.raltazo.iweight.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;

import aicare.net.cn.iweightlibrary.entity.FatData;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ZhShareActivity share;

    @Before
    public void setUp() {
        // Uses the same external storage root as UpdateTest, the parent of SAVE_FILEPATH, and
        // creates it first so that it exists.
        File external = new File(StringConstant.SAVE_FILEPATH).getParentFile(); // as UpdateTest
        external.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        FatData data = new FatData("2024-05-01", "08:30:00", 70f, 0);
        data.setBmi(25.7f);
        data.setBodyFat(22.5f);
        new UserInfosSQLiteDAO().addData(TestUtil.addUser("anna@example.com", "Anna", 2, 30, 165).getDataTableName(), data);
        // Unit 1 is shown in lb: the stored 70 appears as 154.3 lb, which matches 70 × 2.2046
        // rounded to one decimal.
        SPUtils.put(RuntimeEnvironment.getApplication(), "DEFAULT_WEIGHT_UNIT", 1);
    }

    private void open(Intent intent) {
        share = Robolectric.buildActivity(ZhShareActivity.class, intent).setup().get();
        TestUtil.idle();
    }

    private void click(int id) {
        // Every click-driven test opens a fresh screen whose only extra is the user name.
        open(new Intent().putExtra("SHARE_USER_NAME", "Anna"));
        TestUtil.click(share.findViewById(id));
    }

    private String text(int id) {
        return ((TextView) share.findViewById(id)).getText().toString();
    }

    @Test
    public void homeMenuShareShowsCardWithLatestValues() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestUtil.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Calls menu item 0 on each BaseHomeFragment present. The share activity that call
            // starts is then built from its intent, so the extras come from the app rather than
            // the test.
            if (f instanceof BaseHomeFragment) ((BaseHomeFragment) f).onMenuClick(0);
        }
        open(shadowOf(main).getNextStartedActivity());
        assertEquals("Anna", text(R.id.user_name));
        assertEquals("154.3 lb", text(R.id.tv_share_weight));
        // BMI and body fat are expected on one line each, with body fat given as a percentage.
        assertTrue(text(R.id.tv_share_values).contains("BMI 25.7\nBody fat 22.5%"));
    }

    @Test
    public void missingPlatformAppGivesItsMessage() {
        click(R.id.share_wechat);
        assertEquals(share.getString(R.string.wechat_client_inavailable), ShadowToast.getTextOfLatestToast());
        // When the platform client is missing, the screen only shows a toast and starts nothing.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void twitterSavesCardAndHandsItOn() {
        click(R.id.share_twitter);
        assertTrue(new File(share.getExternalCacheDir(), "share_cache.png").length() > 0);
        // The started intent wraps the actual ACTION_SEND intent in EXTRA_INTENT. Its stream URI
        // points to the share_cache.png file written just before.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/share_cache.png"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void downloadSavesImageWithMessage() throws Exception {
        // The download path needs external write permission, which is granted here first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.share_download);
        assertEquals(share.getString(R.string.download_to_pictures), ShadowToast.getTextOfLatestToast());
        // The saved file is located through the media scanner broadcast. It must lie in the
        // external cache directory and begin with byte 0x89.
        Intent scan = shadowOf(share.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        File saved = new File(scan.getData().getPath());
        assertEquals(share.getExternalCacheDir(), saved.getParentFile());
        try (java.io.FileInputStream in = new java.io.FileInputStream(saved)) {
            assertEquals(0x89, in.read());
        }
    }

    @Test
    public void cancelLeavesScreen() {
        click(R.id.cancel_share);
        assertTrue(share.isFinishing());
    }
}
