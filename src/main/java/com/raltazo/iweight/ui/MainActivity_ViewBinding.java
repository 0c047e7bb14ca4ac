/*
 * ButterKnife binding for MainActivity. The constructor looks up the bottom navigation by id and
 * stores it in mainNav, and unbind clears both that field and the target. It must be built after
 * the activity's layout is set.
 */
package com.raltazo.iweight.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

/**
 * Binds MainActivity's bottom navigation. The one-argument constructor searches the window's decor
 * view.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // This throws if the id is missing or the view has another type; the string names the field in
    // that error.
    target.mainNav = Utils.findRequiredViewAsType(source, R.id.main_nav, "field 'mainNav'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainNav = null;
  }
}
