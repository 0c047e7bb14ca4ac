/*
 * Fills the card that gets shared from the latest stored row of userInfos_current, which
 * ShareBaseFragment provides. The weight is shown in the user's unit with its label. The date and
 * time come next, then one line for each of five body values, only those above zero.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;
import com.raltazo.iweight.utils.DataUtils;

import java.util.Locale;

import aicare.net.cn.iweightlibrary.entity.FatData;

/**
 * The card that is shared: the user's header from ShareBaseFragment above the user's latest
 * measurement, the weight in the user's unit and the body values the scale gave.
 */
public class SelectShareStyleFragment extends ShareBaseFragment {
    private static final int[] UNITS = {R.string.kg, R.string.lb, R.string.st, R.string.jin};

    @BindView(R.id.tv_share_weight)
    TextView tvShareWeight;
    @BindView(R.id.tv_share_values)
    TextView tvShareValues;

    /**
     * The user's name goes into the arguments under "SHARE_USER_NAME".
     */
    public static SelectShareStyleFragment newInstance(String shareUserName) {
        SelectShareStyleFragment fragment = new SelectShareStyleFragment();
        Bundle args = new Bundle();
        args.putString("SHARE_USER_NAME", shareUserName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView() {
        int unit = userInfos_current.getWeiUnit();
        FatData data = usersSQLiteDAO.getLatestData(userInfos_current.getDataTableName());
        // With no stored row, the card shows 0.0 and nothing below it.
        float weight = data == null ? 0f : DataUtils.kg2Unit(DataUtils.getKgWeight(data), unit);
        // A unit outside 0 to 3 gets the kg label; for example 72.4 with unit 0 gives "72.4"
        // followed by the kg label.
        tvShareWeight.setText(String.format(Locale.US, "%.1f %s", weight, getString(UNITS[unit >= 0 && unit < UNITS.length ? unit : 0])));
        if (data == null) {
            return;
        }
        StringBuilder values = new StringBuilder(data.getDate() + " " + data.getTime());
        int[] names = {R.string.share_bmi, R.string.share_body_fat, R.string.share_water, R.string.share_muscle, R.string.share_bmr};
        float[] numbers = {data.getBmi(), data.getBodyFat(), data.getWater(), data.getMuscle(), data.getBmr()};
        for (int i = 0; i < names.length; i++) {
            // Values of 0 or less are left out; a row without water gives no water line.
            if (numbers[i] > 0) {
                values.append('\n').append(getString(names[i], numbers[i]));
            }
        }
        tvShareValues.setText(values);
    }

    @Override
    protected Object setLayout() {
        // The layout id is returned boxed as Object.
        return R.layout.fragment_select_share_style;
    }
}
