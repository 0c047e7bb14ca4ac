// Stand-in for the scale maker's SDK (aicare iweightlibrary): the control point through which a run plays the scale.
package aicare.net.cn.iweightlibrary.wby;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.User;
import aicare.net.cn.iweightlibrary.entity.WeiData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The scale side: events go to the most recently bound/scanning WBYServiceActivity still alive
 * (on the main thread: at once when called there, else posted), and what the app sent is kept below.
 * Each event method returns false when no activity was there to receive it.
 */
public final class ScaleSimulator {
    public static final int STATE_DISCONNECTED = 1000;
    public static final int STATE_CONNECTING = 1001;
    public static final int STATE_CONNECTED = 1004;

    /** Commands the app sent, in order: startScan, stopScan, connect, disconnect, syncUser, ... */
    public static final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    public static boolean scanning;
    public static String connectAddress;
    public static int state = STATE_DISCONNECTED;
    /** The name the connected scale reports (WBYBinder.getDeviceName). */
    public static String deviceName;
    public static User user;
    public static List<User> userList;
    public static final List<User> updatedUsers = new ArrayList<>();
    public static Byte unit;

    private static final List<WBYServiceActivity> activities = new ArrayList<>();

    private ScaleSimulator() {
    }

    public static void reset() {
        commands.clear();
        scanning = false;
        connectAddress = null;
        state = STATE_DISCONNECTED;
        deviceName = null;
        user = null;
        userList = null;
        updatedUsers.clear();
        unit = null;
        activities.clear();
    }

    public static int count(String command) {
        return Collections.frequency(commands, command);
    }

    public static WBYServiceActivity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    static void record(String command) {
        commands.add(command);
    }

    static void attach(WBYServiceActivity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    static void detach(WBYServiceActivity activity) {
        activities.remove(activity);
    }

    private interface Event {
        void on(WBYServiceActivity a);
    }

    private static boolean deliver(Event event) {
        final WBYServiceActivity a = current();
        if (a == null) return false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            event.on(a);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> event.on(a));
        }
        return true;
    }

    /** A broadcast seen while scanning; ignored (false) when the app is not scanning. */
    public static boolean broadcast(BroadData data) {
        return scanning && deliver(a -> a.getAicareDevice(data));
    }

    /** Builds broadcast bytes in the layout AicareBleConfig reads. */
    public static byte[] specificData(int cmdType, float weightKg, int unitType, float temp, int did) {
        int w = Math.round(weightKg * 100), t = Math.round(temp * 10);
        return new byte[]{(byte) cmdType, (byte) (w >> 8), (byte) w, (byte) unitType,
                (byte) (t >> 8), (byte) t, (byte) (did >> 8), (byte) did};
    }

    /** Connection state of the scale at connectAddress (1000 disconnected, 1001 connecting, 1004 connected). */
    public static boolean state(int newState) {
        return state(connectAddress, newState, false);
    }

    public static boolean state(String address, int newState, boolean isFactory) {
        connectAddress = address;
        state = newState;
        return deliver(a -> a.onStateChanged(address, newState, isFactory));
    }

    public static boolean weight(WeiData data) {
        return deliver(a -> a.onGetWeightData(data));
    }

    /** A finished measurement: isHistory false for a live one, true for a record stored on the scale. */
    public static boolean fat(boolean isHistory, FatData data) {
        return deliver(a -> a.onGetFatData(isHistory, data));
    }

    public static boolean status(int status) {
        return deliver(a -> a.onGetSettingStatus(status));
    }

    /** The scale's stored records: 17, each record, 18; or 16 when there are none. */
    public static boolean history(List<FatData> records) {
        if (records == null || records.isEmpty()) return status(16);
        boolean delivered = status(17);
        for (FatData record : records) fat(true, record);
        status(18);
        return delivered;
    }

    public static boolean did(int did) {
        return deliver(a -> a.onGetDID(did));
    }

    public static boolean error(String type, int code) {
        return deliver(a -> a.onError(type, code));
    }

    /** The scale's check answer. */
    public static boolean auth(byte[] value, byte[] userId, byte[] signature, boolean passed) {
        return deliver(a -> a.onGetAuthData(value, userId, signature, passed));
    }

    public static boolean auth(boolean passed) {
        return auth(new byte[0], new byte[0], new byte[0], passed);
    }

    /** Turns the phone's Bluetooth on or off; turning it off stops the scan and drops the link. */
    public static boolean bluetooth(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null) {
                if (on) adapter.enable(); else adapter.disable();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (on) return deliver(a -> a.onBluetoothStateChanged(BluetoothAdapter.STATE_ON));
        deliver(a -> a.onBluetoothStateChanged(BluetoothAdapter.STATE_TURNING_OFF));
        scanning = false;
        if (state != STATE_DISCONNECTED) state(STATE_DISCONNECTED);
        return deliver(a -> a.onBluetoothStateChanged(BluetoothAdapter.STATE_OFF));
    }
}
