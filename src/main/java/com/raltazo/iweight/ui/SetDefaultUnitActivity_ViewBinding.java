/*
 * Binds SetDefaultUnitActivity's annotated view fields by looking up each id under a source view
 * and casting it to the field's type. It also routes OK button clicks to onClink. unbind reverses
 * this: it clears the activity's fields and detaches the click listener, and can run only once per
 * binding.
 */
package com.raltazo.iweight.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class SetDefaultUnitActivity_ViewBinding implements Unbinder {
  private SetDefaultUnitActivity target;

  private View view7f080385;

  @UiThread
  public SetDefaultUnitActivity_ViewBinding(SetDefaultUnitActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDefaultUnitActivity_ViewBinding(final SetDefaultUnitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name in its message if the id is absent
    // or of the wrong type.
    target.rgWeightUnit = Utils.findRequiredViewAsType(source, R.id.rg_weight_unit, "field 'rgWeightUnit'", RadioGroup.class);
    target.rgHeightUnit = Utils.findRequiredViewAsType(source, R.id.rg_height_unit, "field 'rgHeightUnit'", RadioGroup.class);
    target.rbWeightJin = Utils.findRequiredViewAsType(source, R.id.rb_weight_jin, "field 'rbWeightJin'", RadioButton.class);
    target.rbWeightLb = Utils.findRequiredViewAsType(source, R.id.rb_weight_lb, "field 'rbWeightLb'", RadioButton.class);
    target.rbWeightSt = Utils.findRequiredViewAsType(source, R.id.rb_weight_st, "field 'rbWeightSt'", RadioButton.class);
    // One lookup serves both the okBtn field and the onClink handler. That is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'okBtn' and method 'onClink'");
    target.okBtn = Utils.castView(view, R.id.btn_ok, "field 'okBtn'", Button.class);
    // The button is kept here so unbind can remove its listener after the activity's field is
    // cleared.
    view7f080385 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap calls onClink once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDefaultUnitActivity target = this.target;
    // Clearing target first means a second unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgWeightUnit = null;
    target.rgHeightUnit = null;
    target.rbWeightJin = null;
    target.rbWeightLb = null;
    target.rbWeightSt = null;
    target.okBtn = null;

    view7f080385.setOnClickListener(null);
    view7f080385 = null;
  }
}
