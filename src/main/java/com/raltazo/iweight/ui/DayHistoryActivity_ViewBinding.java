/*
 * Binds DayHistoryActivity's date TextView and swipe-menu list into its fields after the base
 * bindings, and clears them again on unbind. The one-argument constructor binds against the
 * window's decor view. unbind can succeed only once, because a second call finds the target
 * already cleared and throws.
 */
package com.raltazo.iweight.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity_ViewBinding;

public class DayHistoryActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DayHistoryActivity target;

  @UiThread
  public DayHistoryActivity_ViewBinding(DayHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DayHistoryActivity_ViewBinding(DayHistoryActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has another type, naming the field in
    // the error.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    DayHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.listView = null;

    super.unbind();
  }
}
