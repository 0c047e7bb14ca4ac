/*
 * Robolectric tests of the weighing flow on MainActivity, with ScaleSimulator playing the scale
 * and CloudServer the backend. Covered are broadcast scales, connecting and syncing, records
 * stored on the scale, weights far from the last one, model registration, the scale check,
 * Bluetooth off and the screen-off timer. Before any activity starts, setUp grants location
 * permission and enables GPS and Bluetooth, and it makes Anna the only user. start() asserts that
 * the simulator is scanning, connect() builds on start(), and measure() sends a changing frame
 * followed by a finished reading.
 */
package com.raltazo.iweight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.DeviceRecordActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.wby.ScaleSimulator;
import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class WeighingTest {
    private Application app;
    private UserInfo anna;
    private MainActivity main;
    private UserInfosSQLiteDAO dao;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; start() builds it
     * for that reason rather than with setupActivity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        ScaleSimulator.reset();
        CloudServer.start();
        CloudServer.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        dao = new UserInfosSQLiteDAO();
        anna = TestUtil.addUser("anna@example.com", "Anna", 2, 30, 165);
    }

    @After
    public void tearDown() {
        // BaseHomeFragment keeps its scan state in statics until onDestroy.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestUtil.idle();
        assertTrue(ScaleSimulator.scanning);
    }

    /**
     * Sends a broadcast with no specific data, then sets the simulator state to 1004.
     * screenOffDisconnectsAfterTheTimer expects that value to hold until the timer fires and to
     * become 1000 after.
     */
    private void connect() {
        start();
        ScaleSimulator.broadcast(new BroadData("AA:01", "Scale", 2, null));
        ScaleSimulator.state(1004);
        TestUtil.idle();
    }

    /**
     * Moves the main looper's clock forward, so messages posted with a delay inside that window
     * run.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Every reading is in kg (unit 0), shares one fixed date and time, and carries BMI 22.
     */
    private static FatData fat(float kg) {
        FatData d = new FatData("2024-05-01", "08:00:00", kg, 0);
        d.setBmi(22f);
        return d;
    }

    private void measure(float kg) {
        ScaleSimulator.weight(new WeiData(1, kg, 0));
        ScaleSimulator.fat(false, fat(kg));
        TestUtil.idle();
    }

    /**
     * A type-1 broadcast whose data holds a changing 62.5 kg is adopted (broadcast returns true)
     * and shown as weighing. The matching stable broadcast stores both weight and temperature for
     * Anna, the only user.
     */
    @Test
    public void broadcastScaleIsAdoptedAndWeightShown() {
        start();
        assertTrue(ScaleSimulator.broadcast(new BroadData("AA:02", "Scale", 1,
                ScaleSimulator.specificData(1, 62.5f, 0, 21f, 0))));
        assertEquals("62.5", text(R.id.tv_weight_data));
        assertEquals(main.getString(R.string.state_weighting), text(R.id.tv_sub_title));
        ScaleSimulator.broadcast(new BroadData("AA:02", "Scale", 1, ScaleSimulator.specificData(2, 62.5f, 0, 21f, 0)));
        assertEquals(62.5f, dao.getLatestData(anna.getDataTableName()).getWeight(), 0.01f);
        assertEquals(21f, dao.getLatestData(anna.getDataTableName()).getTemp(), 0.01f);
    }

    @Test
    public void connectedScaleIsSyncedAndMeasurementStored() {
        connect();
        // On connect the app must send date, unit, user and history syncs. The user it sends is
        // Anna, identified by her number.
        assertTrue(ScaleSimulator.commands.containsAll(Arrays.asList("syncDate", "syncUnit", "syncUser", "syncHistory")));
        assertEquals(anna.getNumber(), ScaleSimulator.user.getId());
        // The model query goes out only after a delay: exactly one queryDID within one second of
        // connecting.
        idleFor(1);
        assertEquals(1, ScaleSimulator.count("queryDID"));
        ScaleSimulator.history(null);
        assertEquals(1, ScaleSimulator.userList.size());

        measure(60f);
        assertEquals(60f, dao.getLatestData(anna.getDataTableName()).getWeight(), 0f);
        assertEquals("60.0", text(R.id.tv_weight_data));
        assertEquals("Normal", text(R.id.tv_weight_status));
        assertEquals(main.getString(R.string.state_weight_finish), text(R.id.tv_sub_title));
    }

    /**
     * Two records held on the scale are counted in the subtitle and passed on as
     * DEVICE_RECORD_DATA_LIST. Choice 0 on the first record leaves only the 71 kg record pending.
     * Choice 1 on that last record leaves Anna with one stored row, and the activity then finishes
     * itself with result -1 (RESULT_OK) and DEVICE_RECORD_DELETE set.
     */
    @Test
    public void storedRecordsAreCountedAndAssignedInDeviceRecordActivity() {
        connect();
        ScaleSimulator.history(Arrays.asList(fat(70f), fat(71f)));
        assertEquals("2 records", text(R.id.tv_sub_title));
        TestUtil.click(main.findViewById(R.id.ll_title_middle));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.<FatData>getParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST").size());

        DeviceRecordActivity records = null;
        for (int choice : new int[]{0, 1}) {
            records = Robolectric.buildActivity(DeviceRecordActivity.class, intent).setup().get();
            ((ListView) records.findViewById(R.id.lv_device_record)).performItemClick(null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, 0);
            TestUtil.idle();
            if (choice == 0) {
                // Left with Back: the record given to Anna is no longer pending.
                records.onBackPressed();
                shadowOf(main).receiveResult(intent, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
                assertEquals("1 records", text(R.id.tv_sub_title));
                TestUtil.click(main.findViewById(R.id.ll_title_middle));
                intent = shadowOf(main).getNextStartedActivity();
                assertEquals(71f, intent.<FatData>getParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST").get(0).getWeight(), 0f);
            }
        }
        assertEquals(1, dao.getDataList(anna.getDataTableName()).size());
        assertTrue(records.isFinishing());
        assertEquals(-1, shadowOf(records).getResultCode());
        assertTrue(shadowOf(records).getResultIntent().getBooleanExtra("DEVICE_RECORD_DELETE", false));
    }

    /**
     * Anna's last stored weight is 60 kg, so an 80 kg reading is not stored for her. Instead it
     * opens a popup, and picking row 1 there stores it for Bob.
     */
    @Test
    public void farWeightAsksWhoseItIs() {
        dao.addData(anna.getDataTableName(), fat(60f));
        UserInfo bob = TestUtil.addUser("anna@example.com", "Bob", 1, 40, 180);
        connect();
        measure(80f);
        assertEquals(1, dao.getDataList(anna.getDataTableName()).size());
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop)).performItemClick(null, 1, 0);
        TestUtil.idle();
        assertEquals(80f, dao.getLatestData(bob.getDataTableName()).getWeight(), 0f);
    }

    /**
     * The same model number is reported twice, yet the server must end up with exactly one company
     * relation. The about page saved is the second URL mapped to "7".
     */
    @Test
    public void newDidIsRegisteredOnce() throws Exception {
        CloudServer.didPages.put("7", new String[]{"http://start", "http://about"});
        start();
        ScaleSimulator.did(7);
        ScaleSimulator.did(7);
        assertTrue(TestUtil.waitFor(() -> "http://about".equals(SPUtils.get(app, "SP_DID_ABOUTUS", ""))
                && CloudServer.companyRelations.size() == 1));
        // Leaves time for a late duplicate request to reach the server before the count is checked
        // again.
        Thread.sleep(200);
        assertEquals(1, CloudServer.companyRelations.size());
    }

    /**
     * With the server's check switch on for "iScale", AUTH_STATUS becomes 1. A failed check then
     * returns the simulator to state 1000.
     */
    @Test
    public void failedScaleCheckDisconnectsWhenSwitchedOn() throws Exception {
        CloudServer.authSwitch.put("iScale", 1);
        ScaleSimulator.deviceName = "iScale";
        connect();
        assertTrue(TestUtil.waitFor(() -> (int) SPUtils.get(app, "AUTH_STATUS", 0) == 1));
        ScaleSimulator.auth(false);
        assertEquals(1000, ScaleSimulator.state);
    }

    /**
     * After Bluetooth goes off, weight frames are ignored and the display stays at 0.0. Tapping
     * the title then asks the system to turn Bluetooth on.
     */
    @Test
    public void bluetoothOffShowsDialogAndStopsTheFlow() {
        start();
        ScaleSimulator.bluetooth(false);
        TestUtil.idle();
        assertEquals(main.getString(R.string.state_ble_disabled), text(R.id.tv_sub_title));
        ScaleSimulator.weight(new WeiData(1, 70f, 0));
        assertEquals("0.0", text(R.id.tv_weight_data));
        TestUtil.click(main.findViewById(R.id.ll_title_middle));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * The disconnect timer fires between 119 and 121 seconds after the screen goes off: the state
     * is still 1004 at 119 and is 1000 by 121.
     */
    @Test
    public void screenOffDisconnectsAfterTheTimer() {
        connect();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleFor(119);
        assertEquals(1004, ScaleSimulator.state);
        idleFor(2);
        assertEquals(1000, ScaleSimulator.state);
    }
}
