/*
 * Connects HomeAdultFragment's view fields to the views in its inflated layout and sends the
 * weighting-state image's clicks to the fragment's onClick. The constructor first lets the base
 * binding handle the inherited fields, then finds each id in source and casts it to the field's
 * type. unbind reverses this: it nulls every field it set, detaches the click listener and only
 * then calls the base unbind. Both construction and unbind touch views, so both belong on the UI
 * thread.
 */
package com.raltazo.iweight.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.fragment.base.BaseFragment_ViewBinding;

public class HomeAdultFragment_ViewBinding extends BaseFragment_ViewBinding {

    private HomeAdultFragment target;

    /**
     * Kept apart from the target field so that unbind can still remove the click listener after
     * that field has been cleared.
     */
    private View ivWeightingStateView;

    @UiThread
    public HomeAdultFragment_ViewBinding(final HomeAdultFragment target, View source) {

        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent, so every id
        // bound here must exist in the layout.
        view = Utils.findRequiredView(source, R.id.tv_temp, "field 'tvTemp'");
        target.tvTemp = Utils.castView(view, R.id.tv_temp, "field 'tvTemp'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_weighting_state, "field 'ivWeightingState' and method 'onClick'");
        target.ivWeightingState = Utils.castView(view, R.id.iv_weighting_state, "field 'ivWeightingState'", ImageView.class);
        ivWeightingStateView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a burst of
        // rapid taps reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_weight_data, "field 'tvWeightData'");
        target.tvWeightData = Utils.castView(view, R.id.tv_weight_data, "field 'tvWeightData'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_weight_status, "field 'tvWeightStatus'");
        target.tvWeightStatus = Utils.castView(view, R.id.tv_weight_status, "field 'tvWeightStatus'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_weight_unit, "field 'tvWeightUnit'");
        target.tvWeightUnit = Utils.castView(view, R.id.tv_weight_unit, "field 'tvWeightUnit'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_weight_time, "field 'tvWeightTime'");
        target.tvWeightTime = Utils.castView(view, R.id.tv_weight_time, "field 'tvWeightTime'", TextView.class);

        view = Utils.findRequiredView(source, R.id.rv_home_header, "field 'rvHomeHeader'");
        target.rvHomeHeader = Utils.castView(view, R.id.rv_home_header, "field 'rvHomeHeader'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.rv_home_footer, "field 'rvHomeFooter'");
        target.rvHomeFooter = Utils.castView(view, R.id.rv_home_footer, "field 'rvHomeFooter'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.sport_mode_icon_iv, "field 'ivSportMode'");
        target.ivSportMode = Utils.castView(view, R.id.sport_mode_icon_iv, "field 'ivSportMode'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomeAdultFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTemp = null;
        target.ivWeightingState = null;
        target.tvWeightData = null;
        target.tvWeightStatus = null;
        target.tvWeightUnit = null;
        target.tvWeightTime = null;
        target.rvHomeHeader = null;
        target.rvHomeFooter = null;
        target.ivSportMode = null;

        // Removing the listener drops the anonymous class's reference to the fragment, so the view
        // no longer keeps it reachable.
        ivWeightingStateView.setOnClickListener(null);
        ivWeightingStateView = null;

        super.unbind();
    }
}
