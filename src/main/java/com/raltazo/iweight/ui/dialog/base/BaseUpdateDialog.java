/*
 * Provides a two-button update prompt that subclasses fill in. onCreate inflates the shared
 * layout, binds the message text and the cancel and OK buttons, then calls initViews so a subclass
 * can set the message or hide buttons once the views exist. Clicks on either button go through
 * onClick to the subclass's onCancel or onConfirm.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;

public abstract class BaseUpdateDialog extends BaseDialog {

    @BindView(R.id.tv_dialog_base_update)
    TextView tvDialogBaseUpdate;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Both buttons share this handler. The view id picks the callback, and any other id is
     * ignored.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                onCancel();
                break;
            case R.id.btn_ok:
                onConfirm();
                break;
            default:
                break;
        }
    }

    protected BaseUpdateDialog(@NonNull Context context) {
        super(context);
    }

    protected BaseUpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseUpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_update);
        // Binding must come after setContentView so the views can be found. It must also come
        // before initViews, so that setTips and the hide helpers never touch fields that are still
        // null.
        ButterKnife.bind(this);
        initViews();
    }

    protected void hideButton() {
        btnCancel.setVisibility(View.GONE);
        btnOk.setVisibility(View.GONE);
    }

    /**
     * With cancel gone, OK's background is swapped to the dialog_set_btn_bg drawable so the single
     * remaining button is drawn with it.
     */
    protected void hideCancelButton() {
        btnCancel.setVisibility(View.GONE);
        btnOk.setBackground(getContext().getResources().getDrawable(R.drawable.dialog_set_btn_bg));
    }

    protected void setTips(String message) {
        tvDialogBaseUpdate.setText(message);
    }

    protected void setTips(@StringRes int messageResId) {
        tvDialogBaseUpdate.setText(messageResId);
    }

    protected abstract void initViews();

    protected abstract void onCancel();

    protected abstract void onConfirm();
}
