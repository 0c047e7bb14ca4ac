/*
 * Connects a BaseUpdateDialog to its views. The constructor looks up the message TextView and both
 * buttons by id, stores them in the dialog's fields, and gives each button a debouncing click
 * listener that forwards to the dialog's onClick. unbind reverses this by nulling the fields and
 * listeners, and it may run only once.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class BaseUpdateDialog_ViewBinding implements Unbinder {
  private BaseUpdateDialog target;

  private View btnCancelView;
  private View btnOkView;

  @UiThread
  public BaseUpdateDialog_ViewBinding(BaseUpdateDialog target) {
    // The one-argument form searches the dialog window's decor view, so it only works once the
    // content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseUpdateDialog_ViewBinding(final BaseUpdateDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field description when an id is absent from the
    // layout, so the layout and these fields must stay in step.
    target.tvDialogBaseUpdate = Utils.findRequiredViewAsType(source, R.id.tv_dialog_base_update, "field 'tvDialogBaseUpdate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // The button views are kept here separately so unbind can detach their listeners after the
    // dialog's own fields are cleared.
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseUpdateDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogBaseUpdate = null;
    target.btnCancel = null;
    target.btnOk = null;

    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
