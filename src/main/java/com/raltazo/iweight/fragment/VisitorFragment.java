/*
 * Shows a visitor's live weight and body values without an account. readVisitor sets both visitor
 * and currentUser from the arguments, in initBaseData and again each time the fragment is shown.
 * syncVisitor sends the visitor's profile to a connected scale at activity creation, on re-show
 * and on state 1004. Weight frames update the text; a live body-fat frame also shows the values
 * and the finished subtitle.
 */
package com.raltazo.iweight.fragment;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.utils.DataUtils;

/**
 * Home of a visitor (argument "USER_INFO"), who weighs without an account. The close icon leaves
 * it: back to the account's home when logged in, else the screen ends. The weight and body values
 * are shown; nothing is stored.
 */
public class VisitorFragment extends BaseHomeFragment {

    private TextView tvWeight;
    private TextView tvValues;

    public static VisitorFragment newInstance(UserInfo user) {
        VisitorFragment fragment = new VisitorFragment();
        Bundle args = new Bundle();
        // readVisitor reads the visitor back from this key.
        args.putParcelable("USER_INFO", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBaseData() {
        // super runs first, so readVisitor's values replace whatever the base set for visitor and
        // currentUser.
        super.initBaseData();
        readVisitor();
    }

    private void readVisitor() {
        // Without arguments both are null; showWeight then returns false and nothing is shown.
        visitor = getArguments() == null ? null : getArguments().getParcelable("USER_INFO");
        currentUser = visitor;
    }

    /** Shown again, it may be for another visitor (MainActivity.changToVisitor). */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            readVisitor();
            // The tip and values are reset so the previous visitor's result is not left on screen.
            tvWeight.setText(R.string.visitor_tip);
            tvValues.setText("");
            syncVisitor();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleRight(R.drawable.ic_title_close);
        tvWeight = view.findViewById(R.id.tv_weight);
        tvValues = view.findViewById(R.id.tv_values);
        return view;
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_visitor, container, false);
    }

    @Override
    protected void onTitleLeftClick(View view) {
    }

    @Override
    protected void onTitleRightClick(View view) {
        if (impl != null) {
            // The flag is true when an email address is set, that is, when an account is logged
            // in.
            impl.closeVisitor(!TextUtils.isEmpty(emailAddress));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a scale that is already connected when the fragment starts; state 1004 covers
        // later connections.
        syncVisitor();
    }

    @Override
    public void onStateChanged(String address, int state, boolean isFactory) {
        super.onStateChanged(address, state, isFactory);
        if (state == 1004) {
            syncVisitor();
        }
    }

    /** A connected scale works out the body values with the visitor's sex, age and height. */
    private void syncVisitor() {
        // Nothing is sent without a connection or a visitor.
        if (impl != null && impl.isConnect() && visitor != null) {
            impl.syncUser(DataUtils.userInfo2User(visitor));
        }
    }

    @Override
    public void onGetWeightData(WeiData weiData) {
        super.onGetWeightData(weiData);
        if (weiData != null) {
            showWeight(weiData.getWeight());
        }
    }

    @Override
    public void onGetFatData(boolean isSaveData, FatData data) {
        super.onGetFatData(isSaveData, data);
        // Stored frames (isSaveData) are skipped, and when showWeight returns false the values are
        // skipped too.
        if (!isSaveData && data != null && showWeight(DataUtils.getKgWeight(data))) {
            setSubTitle(STATE_WEIGHT_FINISH, "");
            tvValues.setText(getString(R.string.users_body_values, data.getBmi(), data.getBodyFat(), data.getWater(),
                    data.getMuscle(), data.getBone(), data.getBmr()));
        }
    }

    private boolean showWeight(float kg) {
        // Without views or a user, false tells the caller not to show the body values.
        if (tvWeight == null || currentUser == null) {
            return false;
        }
        tvWeight.setText(DataUtils.weightText(getContext(), kg, currentUser.getWeiUnit()));
        return true;
    }
}
