package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;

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
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home_adult, container, false);
    }

    /**
     * Tapping the weighing state looks for the scale again while none is connected.
     */
    @OnClick(R.id.iv_weighting_state)
    void onClick(View view) {
        if (impl != null && !impl.isConnect()) {
            startScan();
        }
    }
}
