/*
 * Reports that the current version is already the latest, inserting currentVersion into the
 * no_update text. initViews calls hideCancelButton, and both the confirm and cancel hooks only
 * dismiss the dialog.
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
 * 没更新时
 */

public class NoUpdateDialog extends BaseUpdateDialog {

    private String currentVersion;

    public NoUpdateDialog(@NonNull Context context, String currentVersion) {
        super(context);
        this.currentVersion = currentVersion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Four fifths of the screen width, with MATCH_PARENT as the height; for example, 1080 px
        // gives 864 px.
        setLayoutParams((DensityUtils.getScreenWidth(getContext())) * 4 / 5, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {
        hideCancelButton();
        setTips(getContext().getString(R.string.no_update, currentVersion));
    }

    @Override
    protected void onConfirm() {
        dismiss();
    }

    @Override
    protected void onCancel() {
        dismiss();
    }
}
