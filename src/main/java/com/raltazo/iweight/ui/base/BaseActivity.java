/*
 * Builds every subclass screen in onCreate. It sets the shared base layout, asks the subclass for
 * header and content views and adds the non-null ones to their frames, then binds views and sets
 * up the toolbar. Subclasses must call super.onCreate before looking up their own view ids, since
 * their content is added here. Titles set later reach the toolbar through onTitleChanged.
 */
package com.raltazo.iweight.ui.base;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raltazo.iweight.R;

/**
 * Screen base: an app bar with the activity's title and a back arrow, then a header and a content
 * part that the subclass inflates.
 */
public abstract class BaseActivity extends BaseBleprofileActivity {

    @BindView(R.id.appbar_base_activity)
    protected AppBarLayout appbarBaseActivity;
    @BindView(R.id.toolbar_base_activity)
    protected Toolbar toolbarBaseActivity;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        LayoutInflater inflater = getLayoutInflater();
        // The container is passed so the subclass can inflate with its layout params without
        // attaching; addPart does the attaching.
        addPart(findViewById(R.id.fl_base_header), initHeaderLayout(inflater, findViewById(R.id.fl_base_header)));
        addPart(findViewById(R.id.fl_base_content), initContentLayout(inflater, findViewById(R.id.fl_base_content)));
        // Binding comes after both parts are added so that subclass fields found in the content
        // resolve.
        unbinder = ButterKnife.bind(this);
        // Takes the title as it stands now; setTitle calls made after super.onCreate arrive
        // through onTitleChanged.
        toolbarBaseActivity.setTitle(getTitle());
        toolbarBaseActivity.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void addPart(ViewGroup container, View part) {
        if (part != null) {
            container.addView(part);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The toolbar is null until bind runs, so earlier title changes are skipped here and
        // picked up by the copy in onCreate.
        if (toolbarBaseActivity != null) {
            toolbarBaseActivity.setTitle(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate never reached the bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract View initHeaderLayout(LayoutInflater inflater, ViewGroup container);

    protected abstract View initContentLayout(LayoutInflater inflater, ViewGroup container);
}
