package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment;

/**
 * Community tab.
 */
public class CommunityFragment extends BaseFragment {

    public static CommunityFragment newInstance(String title) {
        return (CommunityFragment) newInstance(new CommunityFragment(), title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleLeft(null);
        setTitleRight(-1);
        setTitle(R.string.nav_community);
        return view;
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    @Override
    protected void onTitleLeftClick(View view) {
    }

    @Override
    protected void onTitleMiddleClick(View view) {
    }

    @Override
    protected void onTitleRightClick(View view) {
    }
}
