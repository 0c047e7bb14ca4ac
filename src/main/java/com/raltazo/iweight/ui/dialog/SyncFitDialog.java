/*
 * A dialog fragment that keeps the service type in its arguments bundle and reads it back when its
 * view is built. The two click listeners are plain fields and are not kept in the arguments. Both
 * buttons go through onButton, which closes the dialog before it calls a listener.
 */
package com.raltazo.iweight.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.R;

/**
 * Offers to sync measurements: type 0 with Google Fit, type 1 with Fitbit. Either button closes the
 * dialog, then calls its listener if one is set.
 */
public class SyncFitDialog extends DialogFragment {

    /**
     * These are set by the caller after newInstance, and either may stay null.
     */
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    /**
     * The type goes into the arguments under "TYPE", so it is still there when the framework
     * re-creates the fragment.
     */
    public static SyncFitDialog newInstance(int type) {
        SyncFitDialog dialog = new SyncFitDialog();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOkClickListener(View.OnClickListener listener) {
        okClickListener = listener;
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        cancelClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sync_fit, container, false);
        // If there are no arguments the type is 0, and the text then names Google Fit.
        int type = getArguments() == null ? 0 : getArguments().getInt("TYPE");
        ((TextView) view.findViewById(R.id.tv_sync_fit)).setText(getString(R.string.sync_fit_ask,
                getString(type == 1 ? R.string.fitbit : R.string.fit_google)));
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> onButton(v, okClickListener));
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> onButton(v, cancelClickListener));
        return view;
    }

    /**
     * Both buttons share this path, so closing always happens before the listener runs, even when
     * no listener is set.
     */
    private void onButton(View v, View.OnClickListener listener) {
        // Unlike dismiss(), this does not throw when the host's state has already been saved.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
