/*
 * Shows a confirmation text built from the account name, with two buttons. Cancel only closes the
 * dialog. OK closes it and then calls the listener, if one was given.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;

/**
 * Asks whether to log out of the shown account; confirming calls onLogout.
 */
public class LogoutDialog extends BaseDialog {

    private final String name;
    private final OnLogoutListener listener;

    public LogoutDialog(@NonNull Context context, String name, OnLogoutListener listener) {
        super(context);
        // The name may be null; onCreate then puts an empty string into the confirmation text.
        this.name = name;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        ((TextView) findViewById(R.id.tv_logout_name)).setText(getContext().getString(R.string.logout_confirm, name == null ? "" : name));
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The dialog is closed before onLogout runs, so it is already gone while the listener
            // works.
            dismiss();
            if (listener != null) {
                listener.onLogout();
            }
        });
    }

    public interface OnLogoutListener {
        void onLogout();
    }
}
