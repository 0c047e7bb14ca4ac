/*
 * Shows the community pages in a WebView under a fixed title, with no title-side actions. The
 * start page is index.html under one of two base addresses, chosen by UtilsSundry.isInChina for
 * the current context. The base class's layout hooks are answered with the WebView layout for
 * content and nothing for the title content.
 */
package com.raltazo.iweight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

/**
 * Community tab: the message pages, in Chinese in China, else in English.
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
        WebView webView = view.findViewById(R.id.wv_community);
        // Without a WebViewClient, a link tapped in the page would be handed to another app
        // instead of loading in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl((UtilsSundry.isInChina(inflater.getContext()) ? StringConstant.PullMessageOfPackage_Remote
                : StringConstant.PullMessageOfPackage_Remote_en) + "index.html");
        return view;
    }

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        // Returning null supplies no title content view.
        return null;
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    protected int setTitleType() {
        // Passes title type 0 to the base class.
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
