/*
 * Hosts a share screen without a header whose content is a single SelectShareStyleFragment.
 * onCreate hides the base activity's app bar, reads the optional SHARE_USER_NAME extra and places
 * the fragment in the container with that name. The base class's device-id callback is ignored
 * here.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.SelectShareStyleFragment;
import com.raltazo.iweight.ui.base.BaseActivity;

public class ZhShareActivity extends BaseActivity {

    private static final String TAG = "ZhShareActivity";
    private String shareUserName;

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_zh_share, container, false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appbarBaseActivity.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("SHARE_USER_NAME")) {
            // Without the extra, shareUserName stays null and newInstance receives null.
            shareUserName = intent.getStringExtra("SHARE_USER_NAME");
        }

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        // replace, rather than add, removes any fragment already in the container, so the share
        // style fragment is the only one shown.
        ft.replace(R.id.zh_share_fragment_contain, SelectShareStyleFragment.newInstance(shareUserName));
        ft.commit();
    }

    @Override
    protected void onGetDID(int deviceId) {

    }
}
