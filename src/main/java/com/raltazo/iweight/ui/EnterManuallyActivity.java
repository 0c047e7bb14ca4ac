package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;

/**
 * Enters a measurement by hand for the user in extra "USER_INFO".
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
    }
}
