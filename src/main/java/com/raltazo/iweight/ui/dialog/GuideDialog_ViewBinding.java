/*
 * Links GuideDialog's fields to views found in the source view: the photo view and the button. The
 * button is stored both as a typed field and as the click target. Debounced clicks call the
 * dialog's onClick with the clicked view. unbind clears both fields and the listener, and it may
 * run only once.
 */
package com.raltazo.iweight.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;

public class GuideDialog_ViewBinding implements Unbinder {
  private GuideDialog target;

  private View btnGotItView;

  @UiThread
  public GuideDialog_ViewBinding(GuideDialog target) {
    // Uses the window's decor view, so GuideDialog must have called setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideDialog_ViewBinding(final GuideDialog target, View source) {
    this.target = target;

    View view;
    target.civUserPhoto = Utils.findRequiredViewAsType(source, R.id.civ_user_photo, "field 'civUserPhoto'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_got_it, "field 'btnGotIt' and method 'onClick'");
    // castView checks that the view found is a Button; if the layout supplies another type, it
    // fails with a message naming btnGotIt.
    target.btnGotIt = Utils.castView(view, R.id.btn_got_it, "field 'btnGotIt'", Button.class);
    btnGotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the button itself, which GuideDialog passes on to its dismiss listener.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideDialog target = this.target;
    // Because target is nulled first, a second unbind throws rather than clearing already-cleared
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civUserPhoto = null;
    target.btnGotIt = null;

    btnGotItView.setOnClickListener(null);
    btnGotItView = null;
  }
}
