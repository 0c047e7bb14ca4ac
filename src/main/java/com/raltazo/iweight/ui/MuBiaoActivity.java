/*
 * Finds the current user from the stored login e-mail and current user name, shows any existing
 * target, and saves a new one between 1 and 250 kg onto that user's record. When the lookup finds
 * no user, the screen closes at once.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;

/**
 * Target reminder: the current user's target weight in kg, kept with the user.
 */
public class MuBiaoActivity extends BaseActivity {
    private UserInfo user;

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_mubiao, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mubiaotixing);
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        user = dao.getUser((String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, ""),
                (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, ""));
        if (user == null) {
            finish();
            return;
        }
        EditText etTarget = findViewById(R.id.et_target);
        // A target of 0 or less counts as unset and leaves the field empty.
        if (user.getTargetWeight() > 0) {
            etTarget.setText(String.valueOf(user.getTargetWeight()));
        }
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            String text = etTarget.getText().toString().trim();
            float target;
            try {
                target = Float.parseFloat(text);
            } catch (NumberFormatException e) {
                // Text that does not parse becomes 0, which fails the range check.
                target = 0;
            }
            // Empty text is tested first so it gets its own message.
            if (TextUtils.isEmpty(text)) {
                T.showShort(this, R.string.target_empty);
            } else if (target < 1 || target > 250) {
                T.showShort(this, R.string.target_wrong);
            } else {
                user.setTargetWeight(target);
                // The whole user record is written, with only targetWeight changed here.
                dao.updateUser(user);
                T.showShort(this, R.string.saved);
                finish();
            }
        });
    }
}
