/*
 * Binds ShareBaseFragment's view fields to views found by id in a source view, and routes clicks
 * on its eight buttons to shareOnClick. The constructor looks up each view, casts it to the
 * field's type and keeps each clickable view in its own field. unbind reverses all of this and may
 * run once per binding, since a second call throws.
 */
package com.raltazo.iweight.fragment.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;

public class ShareBaseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and used there to detect a second call.
   */
  private ShareBaseFragment target;

  /**
   * One field per clickable button, so unbind can remove that button's listener later. In order,
   * they hold cancel_share, share_wechat, share_sina, share_moments, share_facebook,
   * share_twitter, share_qq and share_download.
   */
  private View view2131296327;
  private View view2131296691;
  private View view2131296677;
  private View view2131296675;
  private View view2131296673;
  private View view2131296689;
  private View view2131296676;
  private View view2131296672;

  /**
   * Every lookup here is required: a missing id or a view of the wrong type makes ButterKnife's
   * Utils throw an IllegalStateException, with the quoted description in its message.
   */
  @UiThread
  public ShareBaseFragment_ViewBinding(final ShareBaseFragment target, View source) {
    this.target = target;

    // Reused for each clickable button so that both the field cast and the listener use the same
    // found view.
    View view;
    target.shareContentView = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'shareContentView'", ScrollView.class);
    target.shareHeadView = Utils.findRequiredView(source, R.id.share_head_view, "field 'shareHeadView'");
    view = Utils.findRequiredView(source, R.id.cancel_share, "field 'cancelShare' and method 'shareOnClick'");
    target.cancelShare = Utils.castView(view, R.id.cancel_share, "field 'cancelShare'", Button.class);
    view2131296327 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click's
    // debounce is still pending, so a quick double tap does not start shareOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "field 'shareWeChat' and method 'shareOnClick'");
    target.shareWeChat = Utils.castView(view, R.id.share_wechat, "field 'shareWeChat'", ImageButton.class);
    view2131296691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_sina, "field 'shareSina' and method 'shareOnClick'");
    target.shareSina = Utils.castView(view, R.id.share_sina, "field 'shareSina'", ImageButton.class);
    view2131296677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_moments, "field 'shareMoments' and method 'shareOnClick'");
    target.shareMoments = Utils.castView(view, R.id.share_moments, "field 'shareMoments'", ImageButton.class);
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_facebook, "field 'shareFacebook' and method 'shareOnClick'");
    target.shareFacebook = Utils.castView(view, R.id.share_facebook, "field 'shareFacebook'", ImageButton.class);
    view2131296673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_twitter, "field 'shareTwitter' and method 'shareOnClick'");
    target.shareTwitter = Utils.castView(view, R.id.share_twitter, "field 'shareTwitter'", ImageButton.class);
    view2131296689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "field 'shareQq' and method 'shareOnClick'");
    target.shareQq = Utils.castView(view, R.id.share_qq, "field 'shareQq'", ImageButton.class);
    view2131296676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_download, "field 'shareDownload' and method 'shareOnClick'");
    target.shareDownload = Utils.castView(view, R.id.share_download, "field 'shareDownload'", ImageButton.class);
    view2131296672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.shareOnClick(clicked);
      }
    });
    // These views are only read or written by the fragment and get no listeners.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.shareDate = Utils.findRequiredViewAsType(source, R.id.share_date, "field 'shareDate'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // shareWayView is bound by id with no listener; subclasses can reach it because the field is
    // protected.
    target.shareWayView = Utils.findRequiredView(source, R.id.share_way_view, "field 'shareWayView'");
  }

  /**
   * Must run on the same instance the constructor built; ShareBaseFragment calls it from
   * onDestroyView.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShareBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a repeated call reaches the exception above instead of
    // touching views again.
    this.target = null;

    // Nulling each field stops the fragment from holding views from a destroyed layout.
    target.shareContentView = null;
    target.shareHeadView = null;
    target.cancelShare = null;
    target.shareWeChat = null;
    target.shareSina = null;
    target.shareMoments = null;
    target.shareFacebook = null;
    target.shareTwitter = null;
    target.shareQq = null;
    target.shareDownload = null;
    target.userIcon = null;
    target.shareDate = null;
    target.userName = null;
    target.shareWayView = null;

    // Removing each listener drops the anonymous class that captured target, so the button no
    // longer keeps the fragment reachable.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
    view2131296677.setOnClickListener(null);
    view2131296677 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131296673.setOnClickListener(null);
    view2131296673 = null;
    view2131296689.setOnClickListener(null);
    view2131296689 = null;
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131296672.setOnClickListener(null);
    view2131296672 = null;
  }
}
