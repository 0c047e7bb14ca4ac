/*
 * The constructor works out two texts once: the account label and the name of the user whose data
 * is synced. onCreate puts both into the layout's text and wires two buttons. Each button closes
 * the dialog first, then passes the type and the same resolved name to the listener. The listener
 * may be null, and then a button only closes the dialog.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

/**
 * Shows which user's measurements go to Google Fit (type 0, with its account userName) or Fitbit
 * (type 1): the bound user, or the current user when none is bound. OK confirms that user
 * (queryUser); "Change user" asks for another (changeUser) and is hidden when the account has a
 * single user.
 */
public class FitSyncDialog extends BaseDialog {

    private final int type;
    private final String account;
    private final String syncUserName;
    private final FitSyncListener listener;
    private final boolean singleUser;

    public FitSyncDialog(@NonNull Context context, int type, String userName, String syncFitUserName,
                         FitSyncListener listener, boolean singleUser) {
        super(context);
        this.type = type;
        // Any type other than 1 is treated as Google Fit; type 0 with account name "u1" gives the
        // fit_google text followed by " (u1)".
        this.account = type == 1 ? context.getString(R.string.fitbit) : context.getString(R.string.fit_google) + " (" + userName + ")";
        // A null or empty bound name falls back to the name stored under SP_CurrentUserName, whose
        // default is "", so the shown name can still be empty.
        this.syncUserName = TextUtils.isEmpty(syncFitUserName)
                ? (String) SPUtils.get(context, StringConstant.SP_CurrentUserName, "") : syncFitUserName;
        this.listener = listener;
        this.singleUser = singleUser;
    }

    public FitSyncDialog(@NonNull Context context, int type, String userName, FitbitInfo syncInfo,
                         FitSyncListener listener, boolean singleUser) {
        // A null syncInfo becomes a null name, which the constructor above replaces with the
        // current user.
        this(context, type, userName, syncInfo == null ? null : syncInfo.getUserName(), listener, singleUser);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fit_sync);
        ((TextView) findViewById(R.id.tv_fit_sync)).setText(getContext().getString(R.string.fit_sync_user, account, syncUserName));
        View change = findViewById(R.id.btn_fit_change_user);
        // GONE also drops the button from the layout, so no empty gap is left where it would be.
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

    /**
     * Both callbacks receive the type and name the dialog showed, not anything the user typed.
     */
    public interface FitSyncListener {
        void changeUser(int type, String name);

        void queryUser(int type, String name);
    }
}
