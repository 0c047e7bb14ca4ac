package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;

/**
 * Home of a visitor (argument "USER_INFO"), who weighs without an account. The close icon leaves
 * it: back to the account's home when logged in, else the screen ends.
 */
public class VisitorFragment extends BaseHomeFragment {

    public static VisitorFragment newInstance(UserInfo user) {
        VisitorFragment fragment = new VisitorFragment();
        Bundle args = new Bundle();
        args.putParcelable("USER_INFO", user);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        visitor = getArguments() == null ? null : (UserInfo) getArguments().getParcelable("USER_INFO");
        currentUser = visitor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleRight(R.drawable.ic_title_close);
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
            impl.closeVisitor(!TextUtils.isEmpty(emailAddress));
        }
    }
}
