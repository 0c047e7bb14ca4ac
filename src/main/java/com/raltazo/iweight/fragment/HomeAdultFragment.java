/*
 * Shows an adult user's latest stored measurement and turns live scale readings into a saved one.
 * Scale callbacks from BaseHomeFragment come in through onStateChanged, onGetWeightData and
 * onGetFatData. Each live weight is drawn by showWeight. A finished measurement goes through
 * onMeasured, which either saves it at once with saveData (database, currentUser, screen, impl) or
 * holds it in queryData until onSaveData. isNewTest lets only one measurement per test through.
 * showData redraws everything from one FatData and is called on view creation, resume, user change
 * and save.
 */
package com.raltazo.iweight.fragment;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Home of an adult user: the live weight, its unit, status and time, and the body values.
 */
public class HomeAdultFragment extends BaseHomeFragment {

    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.iv_weighting_state)
    ImageView ivWeightingState;
    @BindView(R.id.tv_weight_data)
    TextView tvWeightData;
    @BindView(R.id.tv_weight_status)
    TextView tvWeightStatus;
    @BindView(R.id.tv_weight_unit)
    TextView tvWeightUnit;
    @BindView(R.id.tv_weight_time)
    TextView tvWeightTime;
    @BindView(R.id.rv_home_header)
    RecyclerView rvHomeHeader;
    @BindView(R.id.rv_home_footer)
    RecyclerView rvHomeFooter;
    @BindView(R.id.sport_mode_icon_iv)
    ImageView ivSportMode;
    /**
     * headerAdapter gets the first three entries of defaultShowItems and footerAdapter the rest;
     * showData is the only method that fills either list.
     */
    private final ItemAdapter headerAdapter = new ItemAdapter();
    private final ItemAdapter footerAdapter = new ItemAdapter();
    /** A measurement waiting for the user to say whose it is (QueryDataPopWindow). */
    private FatData queryData;

    /**
     * The base factory fills in the given instance with the tag and returns it typed as the base
     * class, hence the cast.
     */
    public static HomeAdultFragment newInstance(String tag) {
        return (HomeAdultFragment) newInstance(new HomeAdultFragment(), tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleRight(R.drawable.ic_title_menu);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Three columns, so the header's three values fill exactly one row.
        rvHomeHeader.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvHomeHeader.setAdapter(headerAdapter);
        rvHomeFooter.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvHomeFooter.setAdapter(footerAdapter);
        // currentUser can still be null here; showData(null) clears the weight, status, time and
        // both grids.
        showData(currentUser == null ? null : currentUser.getFatData());
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_adult, container, false);
    }

    /**
     * A finished measurement opens the records; otherwise a tap looks for the scale again while
     * none is connected.
     */
    @OnClick(R.id.iv_weighting_state)
    void onClick(View view) {
        // The finished state is checked first, so a tap after a measurement opens the records even
        // while connected; a connected scale that is still measuring ignores the tap.
        if (impl != null && weightState == STATE_WEIGHT_FINISH) {
            impl.toRecord();
        } else if (impl != null && !impl.isConnect()) {
            startScan();
        }
    }

    /** On connecting, step 1 of the sync: date, unit (then the DID query), user and history. */
    @Override
    public void onStateChanged(String deviceAddress, int state, boolean isFactory) {
        super.onStateChanged(deviceAddress, state, isFactory);
        // Nothing is sent without a scanned device and a current user; the four syncs go out in
        // this order.
        if (state == 1004 && isScanned && impl != null && currentUser != null) {
            WriteLogHandler.getInstance().writeLog("Step 1: sync date, unit, user and history");
            impl.syncDate();
            impl.syncUnit((byte) currentUser.getWeiUnit());
            impl.syncUser(DataUtils.userInfo2User(currentUser));
            impl.syncHistory();
        }
    }

    /** A stable weight (cmd type 2) is finished on a broadcast scale; a connected one goes on to body fat. */
    @Override
    public void onGetWeightData(WeiData weiData) {
        super.onGetWeightData(weiData);
        // tvWeightData is null while the views are unbound, so readings that arrive before
        // onViewCreated or after the view is destroyed are dropped.
        if (weiData == null || !isScanned || tvWeightData == null) {
            return;
        }
        showWeight(weiData.getWeight(), weiData.getTemp());
        // Any other cmd type only updates the live display.
        if (weiData.getCmdType() == 2) {
            boolean connected = impl != null && impl.isConnect();
            // A connected scale will still send body fat, so the subtitle shows measuring instead
            // of finished.
            setSubTitle(connected ? STATE_ADC_MEASURING : STATE_WEIGHT_FINISH, "");
            // A broadcast scale sends no body-fat frame: its stable weight is the measurement.
            if (!connected) {
                // The weight goes in as kg with unit index 0, the same index showWeight uses when
                // there is no user.
                FatData data = DataUtils.newFatData(weiData.getWeight(), 0);
                data.setTemp(weiData.getTemp());
                onMeasured(data);
            }
        }
    }

    /**
     * A live measurement of this test is kept for the current user, unless its weight is further
     * than DataUtils.MATCH_KG from that user's last one: then the user is asked whose it is.
     */
    @Override
    public void onGetFatData(boolean isSaveData, FatData bodyFatData) {
        super.onGetFatData(isSaveData, bodyFatData);
        // Frames flagged isSaveData are not handled as live, and readings before a scan are
        // ignored.
        if (!isSaveData && bodyFatData != null && isScanned) {
            onMeasured(bodyFatData);
        }
    }

    private void onMeasured(FatData bodyFatData) {
        // isNewTest is cleared at once, so further frames from the same test are dropped until it
        // is set true again.
        if (!isNewTest || currentUser == null) {
            return;
        }
        isNewTest = false;
        FatData last = currentUser.getFatData();
        // With no earlier weight (0) the check is skipped. For example, a last weight of 70 kg and
        // a new one of 75 kg differ by 5; if 5 is more than MATCH_KG the popup asks whose it is,
        // otherwise it is saved for currentUser.
        if (last.getWeight() > 0 && Math.abs(DataUtils.getKgWeight(last) - DataUtils.getKgWeight(bodyFatData)) > DataUtils.MATCH_KG) {
            queryData = bodyFatData;
            showQueryDataPop(bodyFatData);
        } else {
            saveData(bodyFatData);
        }
    }

    @Override
    public void onSaveData(UserInfo userInfo) {
        super.onSaveData(userInfo);
        // super runs first, so saveData stores the held measurement for whichever user is current
        // once it returns.
        if (queryData != null) {
            saveData(queryData);
            // Cleared so a later onSaveData cannot store the same measurement twice.
            queryData = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compared by reference: the visitor object is skipped because it has no stored rows to
        // reload.
        if (currentUser != null && currentUser != visitor) {
            // Reloading the newest row picks up changes made elsewhere, such as a record deleted
            // in the history list.
            currentUser.setFatData(usersSQLiteDAO.getLatestData(currentUser.getDataTableName()));
            showData(currentUser.getFatData());
        }
    }

    @Override
    protected void currentUserChanged() {
        super.currentUserChanged();
        showData(currentUser == null ? null : currentUser.getFatData());
    }

    private void saveData(FatData data) {
        // The order is database, then the in-memory user, then the screen, and last impl, which
        // gets the weight in kg and the body fat.
        usersSQLiteDAO.addData(currentUser.getDataTableName(), data);
        currentUser.setFatData(data);
        showData(data);
        setSubTitle(STATE_WEIGHT_FINISH, "");
        if (impl != null) {
            impl.onSaveData(currentUser.getName(), DataUtils.getKgWeight(data), data.getBodyFat());
        }
    }

    private void showWeight(float kg, float temp) {
        // Unit 0 is used when there is no user; the unit is also the index into weigh_units.
        int unit = currentUser == null ? 0 : currentUser.getWeiUnit();
        // Locale.US keeps a dot as the decimal mark; for example 72.34 becomes "72.3".
        tvWeightData.setText(String.format(Locale.US, "%.1f", DataUtils.kg2Unit(kg, unit)));
        tvWeightUnit.setText(getResources().getStringArray(R.array.weigh_units)[unit]);
        // A temperature of 0 counts as no reading and leaves the field blank.
        tvTemp.setText(temp == 0 ? "" : getString(R.string.weigh_temp, temp));
    }

    /** The weight, its BMI status and time, and the values of defaultShowItems: 3 in the header, the rest below. */
    private void showData(FatData d) {
        if (tvWeightData == null) {
            return;
        }
        // Without a weight above 0, everything below shows zero or blank and both grids end up
        // empty.
        boolean has = d != null && d.getWeight() > 0;
        showWeight(has ? DataUtils.getKgWeight(d) : 0, has ? d.getTemp() : 0);
        tvWeightTime.setText(has ? d.getDate() + " " + d.getTime() : "");
        float bmi = has ? d.getBmi() : 0;
        // BMI bands: below 18.5 gives index 0, below 25 gives 1, below 30 gives 2, else 3; for
        // example 22.0 gives 1 and exactly 30 gives 3.
        tvWeightStatus.setText(bmi <= 0 ? "" : getResources().getStringArray(R.array.weigh_bmi_status)
                [bmi < 18.5f ? 0 : bmi < 25 ? 1 : bmi < 30 ? 2 : 3]);
        headerAdapter.rows.clear();
        footerAdapter.rows.clear();
        String[] formats = getResources().getStringArray(R.array.weigh_items);
        // has is part of the loop condition, so no rows are added when there is no data.
        for (int i = 0; has && i < defaultShowItems.size(); i++) {
            int item = defaultShowItems.get(i);
            // The item number picks both the format string and the value at the same index; for
            // example item 1 formats getBodyFat with formats[1].
            float[] v = {d.getBmi(), d.getBodyFat(), d.getSubcutaneousFat(), d.getVisceralFat(), d.getWater(),
                    d.getMuscle(), d.getBone(), d.getBmr(), d.getProtein(), d.getBodyAge()};
            // Item numbers outside weigh_items are skipped; positions 0 to 2 go to the header and
            // later ones to the footer.
            if (item >= 0 && item < formats.length) {
                (i < 3 ? headerAdapter : footerAdapter).rows.add(String.format(formats[item], v[item]));
            }
        }
        // Both adapters are notified even when their lists stay empty, so stale rows disappear.
        headerAdapter.notifyDataSetChanged();
        footerAdapter.notifyDataSetChanged();
    }

    private static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> rows = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain centred TextViews built in code, without a layout file.
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
