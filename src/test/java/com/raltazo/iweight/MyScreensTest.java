/*
 * Covers the record, community and my-tab screens against the local CloudServer and the scale
 * simulator. Each test starts from reset simulator and server state and one seeded user, whose
 * data table name is kept in table. Results are read back through the same UserInfosSQLiteDAO the
 * app writes to. Screens opened from the my tab go through main(), open() and back(): main()
 * builds MainActivity on a chosen tab, open() clicks a row and builds the activity it started for
 * result, and back() hands that screen's result code to MainActivity as the platform would on
 * return.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.wby.ScaleSimulator;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.ui.BindDeviceActivity;
import com.raltazo.iweight.ui.ChangeLanguageActivity;
import com.raltazo.iweight.ui.DeviceManageActivity;
import com.raltazo.iweight.ui.FeedBackActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.MuBiaoActivity;
import com.raltazo.iweight.ui.SetDefaultUnitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
    private static final String EMAIL = "anna@example.com";
    /**
     * Root URL returned by CloudServer.start(); the community page is expected beneath it.
     */
    private String base;
    /**
     * Name of the seeded user's data table, which the DAO calls take to add and read weight
     * records.
     */
    private String table;
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    /**
     * Set only by main(), so tearDown destroys it; it stays null in tests that build screens
     * directly.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        ScaleSimulator.reset();
        CloudServer.reset();
        base = CloudServer.start();
        table = TestUtil.addUser(EMAIL, "Anna", 2, 30, 165).getDataTableName();
    }

    @After
    public void tearDown() {
        // BaseHomeFragment keeps its scan state and chosen scale in statics until onDestroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    private ActivityController<MainActivity> main(int tab) {
        // setup() runs create, start and resume. The controller is stored so that tearDown can
        // destroy this activity even when an assertion fails.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.main_nav)).setSelectedItemId(tab);
        TestUtil.idle();
        return controller;
    }

    /**
     * Expects the click to have used startActivityForResult, so that back() can later match the
     * result to that request. Building the screen with the same intent makes its getIntent()
     * return it.
     */
    private <T extends Activity> T open(MainActivity main, int row, Class<T> expected) {
        TestUtil.click(main.findViewById(row));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static void back(MainActivity main, Activity screen) {
        // receiveResult finds the pending request by the screen's intent and delivers its result
        // code with no data intent. The idle then runs whatever MainActivity does in response.
        shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        TestUtil.idle();
    }

    @Test
    public void recordListsNewestFirstAndDeletesOnlyWhatTheServerAccepted() throws Exception {
        dao.addData(table, new FatData("2024-01-01", "08:00:00", 60f, 0));
        dao.addData(table, new FatData("2024-01-02", "08:00:00", 61f, 0));
        // The two records differ only in date. The adapter's first row starting with the later
        // date shows that the list is sorted newest first.
        ListView list = main(R.id.nav_record).get().findViewById(R.id.lv_record);
        assertEquals(2, list.getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("2024-01-02"));

        // Clicking row 0 asks for confirmation, and the positive button sends the delete to
        // CloudServer. The server holds no account for the email yet, so the delete-failed toast
        // appears and both records stay in the database.
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String fail = list.getContext().getString(R.string.record_delete_fail);
        assertTrue(TestUtil.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, dao.getDataList(table).size());

        // Once an account exists for the email the server accepts the delete. The newest row
        // leaves both the list and the database, and the server records the key as
        // email/name/date/time.
        CloudServer.accounts.put(EMAIL, "secret");
        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestUtil.waitFor(() -> list.getCount() == 1));
        assertEquals(EMAIL + "/Anna/2024-01-02/08:00:00", CloudServer.deletedData.get(0));
        assertEquals("2024-01-01", dao.getDataList(table).get(0).getDate());
    }

    @Test
    public void communityLoadsTheEnglishMessagePageOfTheStandIn() {
        android.webkit.WebView web = main(R.id.nav_community).get().findViewById(R.id.wv_community);
        // The WebView is expected to load the community_en page under the server root returned in
        // setUp.
        assertEquals(base + "community_en/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void targetIsStoredAndShownAgainAndAnEmptyOneRefused() {
        // Saving with an empty field is refused with a toast. A saved value is written to the
        // user's target weight and shown again by a fresh screen, so it is read back from storage
        // rather than kept in the old activity.
        MuBiaoActivity screen = Robolectric.setupActivity(MuBiaoActivity.class);
        TestUtil.click(screen.findViewById(R.id.btn_save));
        assertEquals(screen.getString(R.string.target_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_target)).setText("62.5");
        TestUtil.click(screen.findViewById(R.id.btn_save));
        assertEquals(62.5f, dao.getUser(EMAIL, "Anna").getTargetWeight(), 0.01f);
        screen = Robolectric.setupActivity(MuBiaoActivity.class);
        assertEquals("62.5", ((EditText) screen.findViewById(R.id.et_target)).getText().toString());
    }

    @Test
    public void chosenUnitReachesTheUsersWhenMainStartsAgain() {
        ActivityController<MainActivity> c = main(R.id.nav_my);
        SetDefaultUnitActivity units = open(c.get(), R.id.my_item_unit, SetDefaultUnitActivity.class);
        ((RadioGroup) units.findViewById(R.id.rg_weight_unit)).check(R.id.rb_weight_lb);
        TestUtil.click(units.findViewById(R.id.btn_ok));
        back(c.get(), units);
        // The unit choice is only checked after recreate(), because the user's stored weight unit
        // is expected to change when MainActivity starts again; choosing lb gives 1.
        c.recreate();
        assertEquals(1, dao.getUser(EMAIL, "Anna").getWeiUnit());
    }

    @Test
    public void scaleIsBoundThenUnbound() {
        ScaleSimulator.bluetooth(true);
        MainActivity main = main(R.id.nav_my).get();
        // With no bound device, the device row opens BindDeviceActivity. After a broadcast that
        // screen lists the one advertised scale, and clicking it stores that address for the user.
        BindDeviceActivity bind = open(main, R.id.my_item_device, BindDeviceActivity.class);
        assertTrue(ScaleSimulator.broadcast(new BroadData("C0:00:00:00:00:01", "SWAN", 0, null)));
        TestUtil.idle();
        ListView list = bind.findViewById(R.id.lv_devices);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("C0:00:00:00:00:01", dao.getDeviceList(EMAIL).get(0).getAddress());
        back(main, bind);

        // Once a device is bound, the same row opens DeviceManageActivity instead. Unbinding
        // empties the device list, after which the row leads back to BindDeviceActivity.
        DeviceManageActivity manage = open(main, R.id.my_item_device, DeviceManageActivity.class);
        assertTrue(((TextView) manage.findViewById(R.id.tv_device)).getText().toString().contains("C0:00:00:00:00:01"));
        TestUtil.click(manage.findViewById(R.id.btn_unbind));
        assertTrue(dao.getDeviceList(EMAIL).isEmpty());
        back(main, manage);
        open(main, R.id.my_item_device, BindDeviceActivity.class);
    }

    @Test
    public void connectedScaleIsHandedOnToBeBound() {
        // Unlike the bind test, this one grants location permission and enables the GPS provider
        // before the home tab sees the broadcast.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ScaleSimulator.bluetooth(true);
        MainActivity main = main(R.id.nav_home).get();
        assertTrue(ScaleSimulator.broadcast(new BroadData("AA:01", "Scale", 2, null)));
        // State 1004 is set while the home tab is shown. The device row then opens
        // DeviceManageActivity even though nothing is bound, and that screen starts
        // BindDeviceActivity with a plain start; that screen's first row is the scale seen on the
        // home tab.
        ScaleSimulator.state(1004);
        ((BottomNavigationView) main.findViewById(R.id.main_nav)).setSelectedItemId(R.id.nav_my);
        TestUtil.idle();
        DeviceManageActivity manage = open(main, R.id.my_item_device, DeviceManageActivity.class);
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        ((ListView) bind.findViewById(R.id.lv_devices)).performItemClick(null, 0, 0);
        assertEquals("AA:01", dao.getDeviceList(EMAIL).get(0).getAddress());
    }

    @Test
    public void feedbackReachesTheStandInAndAnEmptyOneIsRefused() throws Exception {
        FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
        // An empty suggestion is refused with a toast and nothing is sent.
        TestUtil.click(screen.findViewById(R.id.btn_feedback_send));
        assertEquals(screen.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_feedback_suggest)).setText("Bigger digits");
        ((EditText) screen.findViewById(R.id.et_feedback_contact)).setText("0123");
        TestUtil.click(screen.findViewById(R.id.btn_feedback_send));
        // The send runs through Volley on its own threads, hence waitFor. The server receives the
        // suggestion and contact joined by a newline as content, together with the login email.
        assertTrue(TestUtil.waitFor(() -> CloudServer.feedback.size() == 1));
        assertEquals("Bigger digits\n0123", CloudServer.feedback.get(0).get("content"));
        assertEquals(EMAIL, CloudServer.feedback.get(0).get("emailaddress"));
    }

    @Test
    public void chosenLanguageRecreatesTheScreenInIt() {
        ActivityController<MainActivity> c = main(R.id.nav_my);
        ChangeLanguageActivity language = open(c.get(), R.id.language, ChangeLanguageActivity.class);
        ((ListView) language.findViewById(R.id.lv_language)).performItemClick(null, 7, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
        back(c.get(), language);
        BottomNavigationView nav = c.get().findViewById(R.id.main_nav);
        assertEquals("Ich", nav.getMenu().findItem(R.id.nav_my).getTitle());
    }
}
