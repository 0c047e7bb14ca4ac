/*
 * Binds FeedBackActivity's suggestion and contact EditTexts into its fields after the base
 * bindings, and clears them on unbind. The one-argument constructor binds against the window's
 * decor view. A second unbind throws, because the first call cleared the target.
 */
package com.raltazo.iweight.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class FeedBackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing or is not an EditText, naming the field
    // in the error.
    target.etFeedbackSuggest = Utils.findRequiredViewAsType(source, R.id.et_feedback_suggest, "field 'etFeedbackSuggest'", EditText.class);
    target.etFeedbackContact = Utils.findRequiredViewAsType(source, R.id.et_feedback_contact, "field 'etFeedbackContact'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedbackSuggest = null;
    target.etFeedbackContact = null;

    super.unbind();
  }
}
