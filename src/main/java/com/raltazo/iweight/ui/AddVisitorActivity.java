/*
 * Collects sex, age and height, checks them, and builds a UserInfo. A given "USER_INFO" fills the
 * form in first. save is the overridable step: here it names the user after the screen title and
 * returns it, while AddUserActivity stores it instead. Invalid input shows a message and nothing
 * is returned.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.T;

/**
 * Describes a visitor who weighs without an account: sex, age and height (extra "USER_INFO", if
 * given, fills them in). RESULT_OK hands the visitor back in "USER_INFO".
 */
public class AddVisitorActivity extends BaseActivity {

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_add_visitor, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_add_visitor);
        UserInfo visitor = getIntent().getParcelableExtra("USER_INFO");
        if (visitor != null) {
            ((RadioGroup) findViewById(R.id.rg_sex)).check(visitor.getSex() == 2 ? R.id.rb_female : R.id.rb_male);
            ((EditText) findViewById(R.id.et_age)).setText(String.valueOf(visitor.getAge()));
            ((EditText) findViewById(R.id.et_height)).setText(String.valueOf(visitor.getHeight()));
        }
        // Only a user that passed readUser reaches save.
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            UserInfo user = readUser();
            if (user != null) save(user);
        });
    }

    /** The entered sex, age and height, or null (with its message) when one is out of range. */
    private UserInfo readUser() {
        // A field that is not a number becomes -1, which both range checks below reject.
        int age = number(R.id.et_age), height = number(R.id.et_height);
        // Ages 0 to 120 are accepted. For example, "25a" gives -1 and the age message.
        if (age < 0 || age > 120) {
            T.showShort(this, R.string.user_age_invalid);
            return null;
        }
        // Heights 30 to 250 are accepted; "2500" has four digits, gives -1 and is rejected.
        if (height < 30 || height > 250) {
            T.showShort(this, R.string.user_height_invalid);
            return null;
        }
        UserInfo user = new UserInfo();
        // Female is stored as 2 and everything else as 1, matching how onCreate reads sex.
        user.setSex(((RadioGroup) findViewById(R.id.rg_sex)).getCheckedRadioButtonId() == R.id.rb_female ? 2 : 1);
        user.setAge(age);
        user.setHeight(height);
        return user;
    }

    private int number(int id) {
        String text = ((EditText) findViewById(id)).getText().toString().trim();
        // One to three digits are accepted, so "007" gives 7; a sign, a decimal point or an empty
        // field gives -1.
        return text.matches("\\d{1,3}") ? Integer.parseInt(text) : -1;
    }

    protected void save(UserInfo user) {
        // The visitor gets the screen title string as its name.
        user.setName(getString(R.string.title_add_visitor));
        setResult(RESULT_OK, new Intent().putExtra("USER_INFO", user));
        finish();
    }
}
