/*
 * Finds the scale to show: the bound scale matching the one passed in, else the account's first
 * bound scale. It shows that scale and unbinds it on request. When no bound scale matches, it
 * hands the request, extras and result to the bind screen and closes.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.DataUtils;

import java.util.List;

/**
 * The bound or connected scale: extra "DEVICE_DATA", else the first scale bound to extra
 * "EMAIL"; unbinding it returns RESULT_OK.
 */
public class DeviceManageActivity extends BaseActivity {

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_device_manage, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.hint_my_device);
        String email = getIntent().getStringExtra("EMAIL");
        CustomDeviceData connected = getIntent().getParcelableExtra("DEVICE_DATA");
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        List<CustomDeviceData> devices = dao.getDeviceList(email);
        // With no scale passed in, index is 0; otherwise it is the passed scale's position among
        // the bound scales, or negative when it is not bound.
        int index = connected == null ? 0 : DataUtils.getDeviceIndex(devices, connected.getAddress());
        // Also true when nothing is passed and nothing is bound, since 0 is past the end of an
        // empty list.
        if (index < 0 || index >= devices.size()) {
            // A connected scale that is not bound yet: it is bound on the bind screen.
            startActivity(new Intent(this, BindDeviceActivity.class).putExtras(getIntent())
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
            // Finishing right away lets the forwarded result go straight from the bind screen to
            // whoever started this one, for example RESULT_OK after binding.
            finish();
            return;
        }
        CustomDeviceData device = devices.get(index);
        ((TextView) findViewById(R.id.tv_device)).setText((TextUtils.isEmpty(device.getCustomName())
                ? device.getName() : device.getCustomName()) + "\n" + device.getAddress());
        findViewById(R.id.btn_unbind).setOnClickListener(v -> {
            // Deletes by account and address.
            dao.deleteDevice(email, device.getAddress());
            setResult(RESULT_OK);
            finish();
        });
    }
}
