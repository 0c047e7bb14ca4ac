/*
 * Connects one user row's views to its holder. The constructor looks up the photo and name views
 * by id in the row's view and assigns them to the holder's fields. unbind later clears those
 * fields and drops the holder, so the binding can be cleared only once.
 */
package com.raltazo.iweight.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

/**
 * Binds one row of FitChangeUserDialog's user list. ButterKnife finds it by the holder's binary
 * name, so the class name keeps the '$' separators of the nested class.
 */
public class FitChangeUserDialog$FitChangeUserAdapter$FitChangeUserHolder_ViewBinding implements Unbinder {
  private FitChangeUserDialog.FitChangeUserAdapter.FitChangeUserHolder target;

  @UiThread
  public FitChangeUserDialog$FitChangeUserAdapter$FitChangeUserHolder_ViewBinding(FitChangeUserDialog.FitChangeUserAdapter.FitChangeUserHolder target, View source) {
    this.target = target;

    // The quoted field description is what the library puts in its error when the id is missing or
    // the view has another type.
    target.civUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_user_photo, "field 'civUserPhoto'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FitChangeUserDialog.FitChangeUserAdapter.FitChangeUserHolder target = this.target;
    // A second unbind finds the target already nulled and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.civUserPhoto = null;
    target.tvUserName = null;
  }
}
