/*
 * Full-screen guide dialog that shows the user's photo and a button that ends the guide. The photo
 * kept by the constructor is set in onCreate, once views are bound. Pressing the button removes
 * the "SHOW_GUIDE" preference, dismisses the dialog, then forwards the click to the optional
 * listener set through setDismissListener.
 */
package com.raltazo.iweight.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.customview.CircleImageView;
import com.raltazo.iweight.ui.dialog.base.BaseDialog;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.SPUtils;

public class GuideDialog extends BaseDialog {

    @BindView(R.id.civ_user_photo)
    CircleImageView civUserPhoto;
    @BindView(R.id.btn_got_it)
    Button btnGotIt;

    private Bitmap photo;
    private View.OnClickListener dismissListener;

    public void setDismissListener(View.OnClickListener listener) {
        this.dismissListener = listener;
    }

    @OnClick(R.id.btn_got_it)
    void onClick(View view) {

        // The key is removed rather than set to false, so later reads get whatever default their
        // caller supplies.
        SPUtils.remove(getContext(), "SHOW_GUIDE");

        dismiss();

        if (dismissListener != null) {
            // The listener runs after dismiss and receives the clicked button view.
            dismissListener.onClick(view);
        }
    }

    public GuideDialog(@NonNull Context context, Bitmap photo) {
        super(context);

        this.photo = photo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 更改状态栏为透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the KITKAT check, and it lets
            // the layout draw beneath the status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_guide);

        int screenWidth = DensityUtils.getScreenWidth(getContext());
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        // The screen width and height from DensityUtils are handed to the inherited
        // setLayoutParams after the content view is set.
        setLayoutParams(screenWidth, screenHeight);

        ButterKnife.bind(this);

        // civUserPhoto is only non-null after ButterKnife.bind above, so this line must stay after
        // it.
        civUserPhoto.setImageBitmap(photo);
    }
}
