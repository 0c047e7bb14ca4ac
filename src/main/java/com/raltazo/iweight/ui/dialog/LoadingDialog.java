/*
 * Shows the dialog_loading layout with one line of text taken from a string resource. The resource
 * id is kept from the constructor and applied only in onCreate, once the layout is in place.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

/**
 * A spinner with one line of text.
 */
public class LoadingDialog extends BaseDialog {

    /**
     * This must be a valid string resource id, because setText with a bad id throws.
     */
    private final int msgId;

    public LoadingDialog(@NonNull Context context, @StringRes int msgId) {
        super(context);
        this.msgId = msgId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.tv_loading)).setText(msgId);
    }
}
