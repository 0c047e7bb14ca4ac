/*
 * All dialogs made through the one-argument constructor get the SetDialog style. The other
 * constructors pass their arguments straight to Dialog. Subclasses can resize their window with
 * setLayoutParams.
 */
package com.raltazo.iweight.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Window;
import android.view.WindowManager;

import com.raltazo.iweight.R;

/**
 * 弹框基类：无标题，可设置宽高
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.SetDialog);
    }

    public BaseDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Width and height are written straight into the window's layout params, in pixels or as
     * MATCH_PARENT/WRAP_CONTENT. The method does nothing while the dialog has no window.
     */
    protected void setLayoutParams(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
