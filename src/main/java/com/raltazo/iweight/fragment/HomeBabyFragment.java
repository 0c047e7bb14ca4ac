package com.raltazo.iweight.fragment;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.utils.DataUtils;

/**
 * Home in baby mode: a baby is weighed held by an adult. The adult steps on alone, then holding
 * the baby; the baby weighs the difference, stored for the baby user (the current user when a
 * baby). A second weight no heavier than the first is taken as the adult's again.
 */
public class HomeBabyFragment extends BaseHomeFragment {

    private TextView tvTip;
    private TextView tvWeight;
    /** The adult's weight alone in kg, -1 until taken. */
    private float adultKg = -1;
    /** A stable weight counts once; a new weighing (cmd type 1) arms the next. */
    private boolean armed = true;

    public static HomeBabyFragment newInstance(String tag) {
        return (HomeBabyFragment) newInstance(new HomeBabyFragment(), tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleRight(R.drawable.ic_title_menu);
        tvTip = view.findViewById(R.id.tv_tip);
        tvWeight = view.findViewById(R.id.tv_weight);
        return view;
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_baby, container, false);
    }

    @Override
    public void onGetWeightData(WeiData weiData) {
        super.onGetWeightData(weiData);
        if (weiData == null || tvTip == null) {
            return;
        }
        if (weiData.getCmdType() == 1 || !armed) {
            armed = weiData.getCmdType() == 1;
            return;
        }
        armed = false;
        float kg = weiData.getWeight();
        int unit = currentUser == null ? 0 : currentUser.getWeiUnit();
        if (adultKg < 0 || kg <= adultKg) {
            adultKg = kg;
            tvTip.setText(getString(R.string.users_baby_step2, DataUtils.weightText(getContext(), kg, unit)));
            return;
        }
        float babyKg = kg - adultKg;
        adultKg = -1;
        tvTip.setText(R.string.baby_mode_tip);
        tvWeight.setText(getString(R.string.users_baby_weight, DataUtils.weightText(getContext(), babyKg, unit)));
        // Stored for the baby: the current user, or else the account's first baby.
        UserInfo baby = DataUtils.isBaby(currentUser) ? currentUser : null;
        for (int i = 0; baby == null && i < userInfoList.size(); i++) {
            baby = DataUtils.isBaby(userInfoList.get(i)) ? userInfoList.get(i) : null;
        }
        if (baby != null) {
            FatData data = DataUtils.newFatData(DataUtils.kg2Unit(babyKg, unit), unit);
            usersSQLiteDAO.addData(baby.getDataTableName(), data);
            baby.setFatData(data);
            if (impl != null) {
                impl.onSaveData(baby.getName(), babyKg, 0f);
            }
        }
    }
}
