/*
 * Tells the user that a newer version exists, inserting newVersion into the has_new_version text,
 * and reports the choice to OnHasUpdateListener. Each handler dismisses the dialog before calling
 * the listener, so the listener passed in must not be null.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseUpdateDialog;
import com.raltazo.iweight.utils.DensityUtils;

/**
 * 用户点击检查更新后，检查出有新版本，提示用户的弹框
 */

public class HasUpdateDialog extends BaseUpdateDialog {

    private OnHasUpdateListener listener;
    private String newVersion;

    /**
     * Implemented by the caller: onUpdate follows confirm and onCancelUpdate follows cancel.
     */
    public interface OnHasUpdateListener {
        void onUpdate();

        void onCancelUpdate();
    }

    public HasUpdateDialog(@NonNull Context context, String newVersion, OnHasUpdateListener listener) {
        super(context);
        this.newVersion = newVersion;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Four fifths of the screen width, with MATCH_PARENT as the height.
        setLayoutParams((DensityUtils.getScreenWidth(getContext())) * 4 / 5, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {
        setTips(getContext().getString(R.string.has_new_version, newVersion));
    }

    @Override
    protected void onConfirm() {
        dismiss();
        listener.onUpdate();
    }

    @Override
    protected void onCancel() {
        dismiss();
        listener.onCancelUpdate();
    }
}
