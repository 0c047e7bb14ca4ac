/*
 * Binds WelcomeActivity's two images, privacy text and agreement layout by id under a source view.
 * It also forwards clicks on the agreement button to the activity's onClick. unbind nulls those
 * fields and removes the listener, and a second call throws.
 */
package com.raltazo.iweight.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View view7f080033;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.ivWelcomeTop = Utils.findRequiredViewAsType(source, R.id.iv_welcome_top, "field 'ivWelcomeTop'", ImageView.class);
    target.ivWelcomeBottom = Utils.findRequiredViewAsType(source, R.id.iv_welcome_bottom, "field 'ivWelcomeBottom'", ImageView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    // The rlPrivacy field is filled from the rl_agreement id.
    target.rlPrivacy = Utils.findRequiredViewAsType(source, R.id.rl_agreement, "field 'rlPrivacy'", RelativeLayout.class);
    // The button has no field in the activity. Only this binding keeps a reference to it, for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.btn_agreement, "method 'onClick'");
    view7f080033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onClick can tell which view fired.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind fails here instead
    // of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWelcomeTop = null;
    target.ivWelcomeBottom = null;
    target.tvPrivacy = null;
    target.rlPrivacy = null;

    view7f080033.setOnClickListener(null);
    view7f080033 = null;
  }
}
