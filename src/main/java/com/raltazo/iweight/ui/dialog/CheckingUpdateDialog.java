/*
 * Shows a cancelable "checking for update" tip, four fifths of the screen width and 140 dp high.
 * initViews calls hideButton before setting the tip, and the confirm and cancel hooks do nothing.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseUpdateDialog;
import com.raltazo.iweight.utils.DensityUtils;

/**
 * 检查更新时的状态弹框
 */

public class CheckingUpdateDialog extends BaseUpdateDialog {

    public CheckingUpdateDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integer arithmetic: a 1080 px wide screen gives 1080 * 4 / 5 = 864 px.
        setLayoutParams((DensityUtils.getScreenWidth(getContext())) * 4 / 5, DensityUtils.dp2px(getContext(), 140));
        setCancelable(true);
    }

    @Override
    protected void initViews() {
        hideButton();
        setTips(R.string.dialog_checking_update);
    }

    @Override
    protected void onConfirm() {

    }

    @Override
    protected void onCancel() {

    }
}
