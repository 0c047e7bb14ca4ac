/*
 * Connects BaseFragment's title bar to the inflated view. The constructor looks up each required
 * view, assigns it to the fragment's package-level fields and attaches a listener to each of the
 * three tappable views; each listener passes the tap on to onTitleClick. unbind reverses all of
 * this once: it nulls the fragment's fields and removes the listeners.
 */
package com.raltazo.iweight.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

/**
 * Binds the title bar of BaseFragment and routes its left, middle and right taps to onTitleClick.
 */
public class BaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; its being null marks the bindings as cleared.
   */
  private BaseFragment target;

  /**
   * Kept only so unbind can remove the click listener; the middle view has no fragment field.
   */
  private View llTitleLeftView;

  private View llTitleMiddleView;

  private View ivTitleRightView;

  @UiThread
  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the inflated layout lacks this id.
    target.toolBarTitle = Utils.findRequiredView(source, R.id.tool_bar_title, "field 'toolBarTitle'");
    view = Utils.findRequiredView(source, R.id.ll_title_left, "field 'llTitleLeft' and method 'onTitleClick'");
    target.llTitleLeft = view;
    llTitleLeftView = view;
    // The debouncing listener ignores taps that come in quick succession, so one tap triggers at
    // most one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
    // Only a click target; no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.ll_title_middle, "method 'onTitleClick'");
    llTitleMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", CircleImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'onTitleClick'");
    // Fails with the description if the view with this id is not an ImageView.
    target.ivTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    ivTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind throws here, which is why BaseFragment nulls its unbinder after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no views after onDestroyView.
    target.toolBarTitle = null;
    target.llTitleLeft = null;
    target.ivTitleLeft = null;
    target.tvTitleLeft = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.ivTitleRight = null;

    // Removing the listeners stops the views from referring back to the fragment.
    llTitleLeftView.setOnClickListener(null);
    llTitleLeftView = null;
    llTitleMiddleView.setOnClickListener(null);
    llTitleMiddleView = null;
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
  }
}
