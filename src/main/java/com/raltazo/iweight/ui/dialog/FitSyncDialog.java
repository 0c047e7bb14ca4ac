package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

/**
 * Shows which user's measurements go to Google Fit (type 0) or Fitbit (type 1): the bound user, or
 * the given user when none is bound. OK confirms that user (queryUser); "Change user" asks for
 * another (changeUser) and is hidden when the account has a single user.
 */
public class FitSyncDialog extends BaseDialog {

    private final int type;
    private final String syncUserName;
    private final FitSyncListener listener;
    private final boolean singleUser;

    public FitSyncDialog(@NonNull Context context, int type, String userName, String syncFitUserName,
                         FitSyncListener listener, boolean singleUser) {
        super(context);
        this.type = type;
        this.syncUserName = TextUtils.isEmpty(syncFitUserName) ? userName : syncFitUserName;
        this.listener = listener;
        this.singleUser = singleUser;
    }

    public FitSyncDialog(@NonNull Context context, int type, String userName, FitbitInfo syncInfo,
                         FitSyncListener listener, boolean singleUser) {
        this(context, type, userName, syncInfo == null ? null : syncInfo.getUserName(), listener, singleUser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fit_sync);
        ((TextView) findViewById(R.id.tv_fit_sync)).setText(getContext().getString(R.string.fit_sync_user,
                getContext().getString(type == 1 ? R.string.fitbit : R.string.fit_google), syncUserName));
        View change = findViewById(R.id.btn_fit_change_user);
        change.setVisibility(singleUser ? View.GONE : View.VISIBLE);
        change.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.changeUser(type, syncUserName);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.queryUser(type, syncUserName);
            }
        });
    }

    public interface FitSyncListener {
        void changeUser(int type, String name);

        void queryUser(int type, String name);
    }
}
