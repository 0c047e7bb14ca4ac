/*
 * Wires MyFragment's views to its fields and connects each tappable row to target.onClick. The
 * constructor calls super first and then looks up each view in source; a missing view or one of
 * the wrong type throws. Every view with a listener is also kept in a field of this class, so
 * unbind can detach the listener. languageTipTv and myItemVersion get a field but no listener,
 * while language and faq get a listener but no field. unbind may run once: it clears the target's
 * fields and listeners and calls super last.
 */
package com.raltazo.iweight.fragment;

import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

/**
 * Binds MyFragment's rows; every tappable row goes to onClick.
 */
public class MyFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind; null marks bindings already cleared.
   */
  private MyFragment target;
  /**
   * The view fields exist only so unbind can remove listeners; for language and faq they are the
   * only reference kept.
   */
  private View myItemHeaderView;
  private View myItemUsersView;
  private View myItemReminderView;
  private View myItemDeviceView;
  private View myItemUnitView;
  private View myItemFeedbackView;
  private View myItemAboutUsView;
  private View myItemLogoutView;
  private View myItemFitnessView;
  private View myItemFitbitView;
  private View languageView;
  private View faqView;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    // The base binding sets up BaseFragment's views before this class binds its own.
    super(target, source);

    this.target = target;

    // One variable is reused for every row that gets a listener.
    View view;
    // findRequiredViewAsType throws when the id is missing or has another type; the quoted text is
    // used in that error message.
    target.languageTipTv = Utils.findRequiredViewAsType(source, R.id.language_tip, "field 'languageTipTv'", TextView.class);
    // The view is looked up and cast in two steps because the same view also gets a click
    // listener.
    view = Utils.findRequiredView(source, R.id.my_item_header, "field 'myItemHeader' and method 'onClick'");
    target.myItemHeader = Utils.castView(view, R.id.my_item_header, "field 'myItemHeader'", ConstraintLayout.class);
    myItemHeaderView = view;
    // DebouncingOnClickListener ignores a click that follows another before it is re-enabled, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row shares one onClick; the target tells rows apart by the clicked view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_users, "field 'myItemUsers' and method 'onClick'");
    target.myItemUsers = Utils.castView(view, R.id.my_item_users, "field 'myItemUsers'", ConstraintLayout.class);
    myItemUsersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each row below repeats the same lookup, cast, keep and listen steps.
    view = Utils.findRequiredView(source, R.id.my_item_reminder, "field 'myItemReminder' and method 'onClick'");
    target.myItemReminder = Utils.castView(view, R.id.my_item_reminder, "field 'myItemReminder'", ConstraintLayout.class);
    myItemReminderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_device, "field 'myItemDevice' and method 'onClick'");
    target.myItemDevice = Utils.castView(view, R.id.my_item_device, "field 'myItemDevice'", ConstraintLayout.class);
    myItemDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_unit, "field 'myItemUnit' and method 'onClick'");
    target.myItemUnit = Utils.castView(view, R.id.my_item_unit, "field 'myItemUnit'", ConstraintLayout.class);
    myItemUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_feedback, "field 'myItemFeedback' and method 'onClick'");
    target.myItemFeedback = Utils.castView(view, R.id.my_item_feedback, "field 'myItemFeedback'", ConstraintLayout.class);
    myItemFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_about_us, "field 'myItemAboutUs' and method 'onClick'");
    target.myItemAboutUs = Utils.castView(view, R.id.my_item_about_us, "field 'myItemAboutUs'", ConstraintLayout.class);
    myItemAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_logout, "field 'myItemLogout' and method 'onClick'");
    target.myItemLogout = Utils.castView(view, R.id.my_item_logout, "field 'myItemLogout'", ConstraintLayout.class);
    myItemLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The version row is only bound, so tapping it does nothing.
    target.myItemVersion = Utils.findRequiredViewAsType(source, R.id.my_item_version, "field 'myItemVersion'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.my_item_fitness, "field 'myItemFitness' and method 'onClick'");
    target.myItemFitness = Utils.castView(view, R.id.my_item_fitness, "field 'myItemFitness'", ConstraintLayout.class);
    myItemFitnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_item_fitbit, "field 'myItemFitbit' and method 'onClick'");
    target.myItemFitbit = Utils.castView(view, R.id.my_item_fitbit, "field 'myItemFitbit'", ConstraintLayout.class);
    myItemFitbitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No target field exists for this view; only the listener is attached.
    view = Utils.findRequiredView(source, R.id.language, "method 'onClick'");
    languageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The faq view is handled the same way as language: listener only, no field.
    view = Utils.findRequiredView(source, R.id.faq, "method 'onClick'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind throws instead of failing on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment stops holding views after its layout is gone.
    target.languageTipTv = null;
    target.myItemHeader = null;
    target.myItemUsers = null;
    target.myItemReminder = null;
    target.myItemDevice = null;
    target.myItemUnit = null;
    target.myItemFeedback = null;
    target.myItemAboutUs = null;
    target.myItemLogout = null;
    target.myItemVersion = null;
    target.myItemFitness = null;
    target.myItemFitbit = null;

    // Each listener refers back to target, so it is removed before the reference is dropped.
    myItemHeaderView.setOnClickListener(null);
    myItemHeaderView = null;
    myItemUsersView.setOnClickListener(null);
    myItemUsersView = null;
    myItemReminderView.setOnClickListener(null);
    myItemReminderView = null;
    myItemDeviceView.setOnClickListener(null);
    myItemDeviceView = null;
    myItemUnitView.setOnClickListener(null);
    myItemUnitView = null;
    myItemFeedbackView.setOnClickListener(null);
    myItemFeedbackView = null;
    myItemAboutUsView.setOnClickListener(null);
    myItemAboutUsView = null;
    myItemLogoutView.setOnClickListener(null);
    myItemLogoutView = null;
    myItemFitnessView.setOnClickListener(null);
    myItemFitnessView = null;
    myItemFitbitView.setOnClickListener(null);
    myItemFitbitView = null;
    languageView.setOnClickListener(null);
    languageView = null;
    faqView.setOnClickListener(null);
    faqView = null;

    // super runs last, the reverse of the constructor's order.
    super.unbind();
  }
}
