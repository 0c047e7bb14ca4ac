/*
 * ButterKnife binding for BaseActivity's app bar and toolbar. The constructor fetches both views
 * from the source view by id, and unbind nulls both fields and the target.
 */
package com.raltazo.iweight.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

/**
 * Binds the base screen's app bar and toolbar. The one-argument constructor searches the window's
 * decor view.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target) {
    // The decor view is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type; the string names the field in
    // that error.
    target.appbarBaseActivity = Utils.findRequiredViewAsType(source, R.id.appbar_base_activity, "field 'appbarBaseActivity'", AppBarLayout.class);
    target.toolbarBaseActivity = Utils.findRequiredViewAsType(source, R.id.toolbar_base_activity, "field 'toolbarBaseActivity'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // Only one unbind is allowed; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appbarBaseActivity = null;
    target.toolbarBaseActivity = null;
  }
}
