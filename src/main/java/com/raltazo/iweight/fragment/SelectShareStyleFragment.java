package com.raltazo.iweight.fragment;

import android.os.Bundle;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment;

/**
 * The card that is shared: the user's header from ShareBaseFragment above this content.
 */
public class SelectShareStyleFragment extends ShareBaseFragment {

    public static SelectShareStyleFragment newInstance(String shareUserName) {
        SelectShareStyleFragment fragment = new SelectShareStyleFragment();
        Bundle args = new Bundle();
        args.putString("SHARE_USER_NAME", shareUserName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView() {
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_select_share_style;
    }
}
