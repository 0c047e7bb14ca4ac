/*
 * Shows the app's version beside the current-version label. It loads the stored about page into a
 * WebView, and only when that page is non-empty. A tap on the check-update view starts an update
 * check. The screen has no header part.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UpdateSystem;
import com.raltazo.iweight.utils.UtilsSundry;

/**
 * About the app: its name and version, the scale maker's page (stored with the scale's DID) and
 * the update check.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        // No header content for this screen.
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
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.current_version) + " " + UtilsSundry.getVerName(this));
        String page = (String) SPUtils.get(this, StringConstant.SP_DID_ABOUTUS, "");
        // With no stored page, the WebView is left at its layout visibility.
        if (!TextUtils.isEmpty(page)) {
            WebView webView = findViewById(R.id.wv_about_us);
            webView.setVisibility(View.VISIBLE);
            // With a WebViewClient set, links in the page open inside this WebView instead of
            // being handed to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(page);
        }
        // Each tap creates a new UpdateSystem and runs its check.
        findViewById(R.id.tv_check_update).setOnClickListener(v -> new UpdateSystem(this, true).checkversion());
    }
}
