/*
 * Loads one user of the logged-in account by the name passed in, fills the form with it, and on
 * save checks the input, updates that user in the database and sends the account's whole user list
 * to the server. The account e-mail comes from shared preferences in onCreate and is used for both
 * the first lookup and the duplicate-name check in save. save can only run through the button
 * wired at the end of onCreate, after dao, email and user are set.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

/**
 * Edits the user named in extra "USER_NAME" (name, sex, age, height, weight unit), stores it and
 * sends the account's users to the server; RESULT_OK when changed.
 */
public class EditUserActivity extends BaseActivity {

    private UserInfosSQLiteDAO dao;
    private UserInfo user;
    private String email;

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_edit_user, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_edit_user);
        email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        dao = new UserInfosSQLiteDAO();
        // The lookup needs both the e-mail and the name, so a missing or unknown extra gives null
        // and the screen closes before any view is filled.
        user = dao.getUser(email, getIntent().getStringExtra("USER_NAME"));
        if (user == null) {
            finish();
            return;
        }
        ((EditText) findViewById(R.id.et_name)).setText(user.getName());
        ((EditText) findViewById(R.id.et_age)).setText(String.valueOf(user.getAge()));
        ((EditText) findViewById(R.id.et_height)).setText(String.valueOf(user.getHeight()));
        ((RadioGroup) findViewById(R.id.rg_sex)).check(user.getSex() == 2 ? R.id.rb_female : R.id.rb_male);
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
        // number gives -1 for text that is not a whole number, so a blank or non-numeric age or
        // height fails the check below.
        int age = number(R.id.et_age), height = number(R.id.et_height);
        // Finding another user of the same account under the new name blocks the rename, while
        // finding this same user (equal id) lets an unchanged name pass.
        UserInfo same = dao.getUser(email, name);
        // Example: age "abc" becomes -1 and is refused; age 0 is accepted, but height 0 is
        // refused.
        if (name.isEmpty() || age < 0 || height <= 0 || (same != null && same.getId() != user.getId())) {
            T.showShort(this, R.string.users_invalid);
            return;
        }
        // This must run before setName, because it compares the stored current name with the old
        // name and moves it to the new one so the current user still resolves.
        if (TextUtils.equals(user.getName(), (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, ""))) {
            SPUtils.put(this, StringConstant.SP_CurrentUserName, name);
        }
        user.setName(name);
        user.setAge(age);
        user.setHeight(height);
        user.setSex(((RadioGroup) findViewById(R.id.rg_sex)).getCheckedRadioButtonId() == R.id.rb_female ? 2 : 1);
        dao.updateUser(user);
        // The list is read after the update, so the upload already holds the edited user.
        VolleyConnectServer.uploadUsers(dao.getUserList(email), email);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Integer.parseInt rejects empty text as well as letters or decimals, and each of these gives
     * -1.
     */
    private int number(int id) {
        try {
            return Integer.parseInt(((EditText) findViewById(id)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
