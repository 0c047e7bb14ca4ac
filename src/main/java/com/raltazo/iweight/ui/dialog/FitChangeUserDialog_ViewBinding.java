/*
 * Connects FitChangeUserDialog's annotated members to its views. It finds rv_user_list and
 * btn_change in the source view, stores the list in the dialog's field, and routes debounced
 * button clicks to the dialog's onClick. unbind reverses this once, clearing the field and the
 * click listener.
 */
package com.raltazo.iweight.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class FitChangeUserDialog_ViewBinding implements Unbinder {
  private FitChangeUserDialog target;

  private View btnChangeView;

  @UiThread
  public FitChangeUserDialog_ViewBinding(FitChangeUserDialog target) {
    // Looks views up in the window's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FitChangeUserDialog_ViewBinding(final FitChangeUserDialog target, View source) {
    this.target = target;

    View view;
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rv_user_list, "field 'rvUserList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_change, "method 'onClick'");
    btnChangeView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, so rapid taps do not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FitChangeUserDialog target = this.target;
    // target is nulled before the fields, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserList = null;

    btnChangeView.setOnClickListener(null);
    btnChangeView = null;
  }
}
