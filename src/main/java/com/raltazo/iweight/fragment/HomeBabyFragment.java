package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;

/**
 * Home in baby mode: a baby is weighed held by an adult.
 */
public class HomeBabyFragment extends BaseHomeFragment {

    public static HomeBabyFragment newInstance(String tag) {
        return (HomeBabyFragment) newInstance(new HomeBabyFragment(), tag);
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
        return inflater.inflate(R.layout.fragment_home_baby, container, false);
    }
}
