// Stand-in for the scale maker's SDK (aicare iweightlibrary): its base activity that binds the scale service.
package aicare.net.cn.iweightlibrary.wby;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;

/**
 * Binds WBYService, scans and connects, and receives the scale's events (played by ScaleSimulator)
 * through the callbacks below, on the main thread.
 */
public abstract class WBYServiceActivity extends AppCompatActivity {
    public static final int REQUEST_ENABLE_BT = 10010;
    private WBYService.WBYBinder wbyBinder;
    private boolean platformBound;
    private String bindAddress;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceConnected(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            wbyBinder = null;
            onServiceUnbound();
        }
    };

    /** Binds the scale service; a non-empty address is connected once bound. */
    protected void bindService(String address) {
        ScaleSimulator.attach(this);
        if (wbyBinder != null) return;
        bindAddress = address;
        try {
            platformBound = bindService(new Intent(this, WBYService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (RuntimeException e) {
            platformBound = false;
        }
        // When the platform will not bind, a local binder is made at once, so onServiceBound and
        // the pending connect to bindAddress still run.
        if (!platformBound) serviceConnected(null);
    }

    private void serviceConnected(IBinder service) {
        wbyBinder = service instanceof WBYService.WBYBinder ? (WBYService.WBYBinder) service : new WBYService.WBYBinder();
        onServiceBound(wbyBinder);
        if (!TextUtils.isEmpty(bindAddress)) startConnect(bindAddress);
    }

    protected boolean isBLEEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    protected void showBLEDialog() {
        try {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Scanning only starts with Bluetooth on; broadcasts reach getAicareDevice while it runs. */
    protected void startScan() {
        if (!isBLEEnabled()) return;
        ScaleSimulator.attach(this);
        ScaleSimulator.record("startScan");
        // Only sets ScaleSimulator's scanning flag; no radio scan starts, and broadcasts arrive
        // only when played through ScaleSimulator.broadcast.
        ScaleSimulator.scanning = true;
    }

    protected void stopScan() {
        ScaleSimulator.record("stopScan");
        ScaleSimulator.scanning = false;
    }

    /** Reports connecting (1001); the scale's answer comes from ScaleSimulator.state. */
    protected void startConnect(String address) {
        if (TextUtils.equals(address, ScaleSimulator.connectAddress)
                && ScaleSimulator.state != ScaleSimulator.STATE_DISCONNECTED) return;
        ScaleSimulator.attach(this);
        ScaleSimulator.record("connect");
        // No link is opened: the state moves to connecting only, and connected or failed must be
        // played through ScaleSimulator.state.
        ScaleSimulator.state(address, ScaleSimulator.STATE_CONNECTING, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            onBluetoothStateChanged(BluetoothAdapter.STATE_ON);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (platformBound) {
            try {
                unbindService(connection);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            platformBound = false;
        }
        wbyBinder = null;
        // After this, events go to the most recently attached activity still listed, or are
        // dropped (false) when none is left.
        ScaleSimulator.detach(this);
    }

    protected void onStateChanged(String address, int state, boolean isFactory) {
    }

    protected void onBluetoothStateChanged(int state) {
    }

    protected abstract void onGetWeightData(WeiData weiData);

    protected abstract void onGetFatData(boolean isHistory, FatData fatData);

    protected abstract void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);

    protected abstract void onGetDecimalInfo(DecInfo decInfo);

    protected abstract void onGetDID(int did);

    protected abstract void onServiceBound(WBYService.WBYBinder binder);

    protected abstract void onServiceUnbound();

    protected abstract void onGetResult(int what, String result);

    protected abstract void onGetSettingStatus(int status);

    protected abstract void getAicareDevice(BroadData broadData);

    protected abstract void onError(String type, int code);

    protected abstract void onGetAuthData(byte[] value, byte[] userId, byte[] signature, boolean passed);
}
