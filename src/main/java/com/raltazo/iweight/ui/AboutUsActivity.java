package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;

/**
 * About the app.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_about_us, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.guanyuwomen);
    }
}
