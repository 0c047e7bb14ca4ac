/*
 * Fills a list with scales, each tied to the row at the same index: the connected one passed in
 * comes first, then each new address the Bluetooth scan reports. Tapping a row stores that scale
 * through the DAO and returns RESULT_OK. Scanning starts at once if Bluetooth is on. Otherwise a
 * dialog is shown, and the scan starts when Bluetooth turns on. Scanning stops when the screen is
 * destroyed.
 */
package com.raltazo.iweight.ui;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import aicare.net.cn.iweightlibrary.entity.BroadData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a scale to the account in extra "EMAIL": lists the connected scale (extra "DEVICE_DATA"),
 * which no longer advertises, and the scales a scan sees, and binds the one tapped (RESULT_OK).
 */
public class BindDeviceActivity extends BaseActivity {
    /**
     * Parallel to the adapter's rows: add appends to both, so a row position indexes this list.
     */
    private final List<CustomDeviceData> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Account given to each scanned scale as it is converted.
     */
    private String email;

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_bind_device, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_bind_device);
        email = getIntent().getStringExtra("EMAIL");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_devices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row position picks the scale from the parallel list; the scale is stored,
            // whoever else it may be bound to.
            new UserInfosSQLiteDAO().addDevice(devices.get(position));
            setResult(RESULT_OK);
            finish();
        });
        // Added first, because the connected scale does not advertise and no scan would list it.
        CustomDeviceData connected = getIntent().getParcelableExtra("DEVICE_DATA");
        if (connected != null) {
            add(connected);
        }
        // Without Bluetooth, scanning waits for the state change below.
        if (isBLEEnabled()) {
            startScan();
        } else {
            showBLEDialog();
        }
    }

    @Override
    protected void onBluetoothStateChanged(int state) {
        // Only the on state matters; turning Bluetooth off does nothing here.
        if (state == BluetoothAdapter.STATE_ON) {
            startScan();
        }
    }

    @Override
    protected void getAicareDevice(BroadData broadData) {
        // Scales are deduplicated by address, so repeated advertisements and the connected scale
        // already listed add no row.
        if (DataUtils.getDeviceIndex(devices, broadData.getAddress()) < 0) {
            add(DataUtils.broadData2DeviceData(broadData, email, false));
        }
    }

    private void add(CustomDeviceData device) {
        devices.add(device);
        // A row reads as the name, two spaces, then the address.
        adapter.add(device.getName() + "  " + device.getAddress());
    }

    @Override
    protected void onDestroy() {
        // The scan is stopped before the activity is torn down.
        stopScan();
        super.onDestroy();
    }
}
