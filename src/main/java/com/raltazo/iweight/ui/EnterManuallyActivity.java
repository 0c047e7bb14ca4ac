/*
 * Takes the user from the intent extra, labels the weight field with that user's unit, and on save
 * turns the typed value into a FatData in that unit. It then checks the kilogram equivalent and
 * appends the record to the user's own data table. The unit index drives both the hint text and
 * the conversion.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.T;

/**
 * Enters a measurement by hand for the user in extra "USER_INFO": a weight in the user's unit,
 * taken now. An empty weight, or one past 250 kg, is refused.
 */
public class EnterManuallyActivity extends BaseActivity {

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_enter_manually, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_enter_manually);
        UserInfo user = getIntent().getParcelableExtra("USER_INFO");
        EditText etWeight = findViewById(R.id.et_weight);
        // getWeiUnit is used as an index into the users_units array, so it must lie within that
        // array's bounds.
        etWeight.setHint(getString(R.string.users_weight_hint, getResources().getStringArray(R.array.users_units)[user.getWeiUnit()]));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            String text = etWeight.getText().toString().trim();
            float weight;
            try {
                weight = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                // Text that does not parse becomes 0, which the kilogram check below refuses.
                weight = 0f;
            }
            FatData data = DataUtils.newFatData(weight, user.getWeiUnit());
            float kg = DataUtils.getKgWeight(data);
            // Empty text is tested first so it gets its own message, even though it also parses to
            // 0.
            if (text.isEmpty()) {
                T.showShort(this, R.string.users_weight_empty);
            } else if (kg <= 0f || kg > 250f) {
                T.showShort(this, R.string.users_weight_impossible);
            } else {
                // Each user's measurements go into the table that user names.
                new UserInfosSQLiteDAO().addData(user.getDataTableName(), data);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
