/*
 * Binds SelectShareStyleFragment's weight and values text views after ShareBaseFragment's views,
 * and clears them in reverse order in unbind.
 */
package com.raltazo.iweight.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.ShareBaseFragment_ViewBinding;

/**
 * Binds the card's two text views of SelectShareStyleFragment after ShareBaseFragment's views.
 */
public class SelectShareStyleFragment_ViewBinding extends ShareBaseFragment_ViewBinding {
  private SelectShareStyleFragment target;

  @UiThread
  public SelectShareStyleFragment_ViewBinding(SelectShareStyleFragment target, View source) {
    // The base binding runs first; unbind calls super only after clearing these two fields.
    super(target, source);

    this.target = target;

    target.tvShareWeight = Utils.findRequiredViewAsType(source, R.id.tv_share_weight, "field 'tvShareWeight'", TextView.class);
    target.tvShareValues = Utils.findRequiredViewAsType(source, R.id.tv_share_values, "field 'tvShareValues'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectShareStyleFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareWeight = null;
    target.tvShareValues = null;

    super.unbind();
  }
}
