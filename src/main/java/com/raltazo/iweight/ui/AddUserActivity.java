/*
 * Reuses the visitor form and its checks, and changes only the layout, the title and what save
 * does with a valid entry. save adds a name check and writes the user to the local database. It
 * uploads the account's whole user list and returns the new user.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

import java.util.List;

/**
 * Adds a user to the account in extra "EMAIL"; RESULT_OK when one was added (the user in
 * "USER_INFO"). A measurement in extra "FAT_DATA" is stored for the new user. The account's first
 * user, or the first while none is current, becomes the current user.
 */
public class AddUserActivity extends AddVisitorActivity {

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_add_user, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_add_user);
    }

    @Override
    protected void save(UserInfo user) {
        // The account the user is added to.
        String email = getIntent().getStringExtra("EMAIL");
        String name = ((EditText) findViewById(R.id.et_name)).getText().toString().trim();
        UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
        List<UserInfo> users = dao.getUserList(email);
        // The limit is checked before anything is stored; at StringConstant.MAX_USER_NUMBER users,
        // nothing is added.
        if (users.size() >= StringConstant.MAX_USER_NUMBER) {
            T.showShort(this, R.string.cannot_add_more_user);
            return;
        }
        // An empty name or one already in the account is refused, each with its own message.
        if (TextUtils.isEmpty(name) || DataUtils.getUserByName(name, users) != null) {
            T.showShort(this, TextUtils.isEmpty(name) ? R.string.user_name_empty : R.string.user_name_taken);
            return;
        }
        user.setEmail(email);
        user.setName(name);
        // The user starts with the default weight unit stored in preferences, or 0 when none is
        // stored.
        user.setWeiUnit((int) SPUtils.get(this, StringConstant.DEFAULT_WEIGHT_UNIT, 0));
        dao.addUser(user);
        FatData fatData = getIntent().getParcelableExtra("FAT_DATA");
        if (fatData != null) {
            // The measurement goes into the new user's own data table.
            dao.addData(user.getDataTableName(), fatData);
            user.setFatData(fatData);
        }
        String current = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
        // The stored current user is kept only if it is among the users read before adding. For
        // example, with no users, the empty stored name matches nobody, so the new name becomes
        // current.
        if (DataUtils.getUserByName(current, users) == null) {
            SPUtils.put(this, StringConstant.SP_CurrentUserName, name);
        }
        // An empty list means this is the account's first user, so the guide is set to show.
        if (users.isEmpty()) {
            SPUtils.put(this, StringConstant.SP_SHOW_GUIDE, true);
        }
        // Added only after every check passes, so the upload carries the full list, new user
        // included.
        users.add(user);
        VolleyConnectServer.uploadUsers(users, email);
        setResult(RESULT_OK, new Intent().putExtra("USER_INFO", user));
        finish();
    }
}
