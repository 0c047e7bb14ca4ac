/*
 * Lists the account's user names and keeps the matching UserInfo list, so a tapped position maps
 * back to its user. A tap goes to confirmDelete, which refuses the current user, asks for
 * confirmation, then asks the server to delete. Only on a successful server answer is the row
 * removed locally, the list reloaded and the reloaded list uploaded. showUsers runs in onCreate,
 * so users is set before any tap.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's users. Tapping one asks to delete it: the server deletes it first, then the
 * database; a refusal leaves it. The current user can't be deleted. RESULT_OK after a deletion.
 */
public class UserManageActivity extends BaseActivity {

    private UserInfosSQLiteDAO dao;
    private String email;
    /**
     * This list is in the same order as the adapter's names and is replaced on every showUsers
     * call.
     */
    private List<UserInfo> users;
    private ListView lvUsers;

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_user_manage, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.frag_my_user_manage);
        email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        dao = new UserInfosSQLiteDAO();
        lvUsers = findViewById(R.id.lv_users);
        lvUsers.setOnItemClickListener((parent, view, position, id) -> confirmDelete(users.get(position)));
        showUsers();
    }

    private void showUsers() {
        // Rebuilding from the database after a deletion drops the user from both this list and the
        // adapter.
        users = dao.getUserList(email);
        List<String> names = new ArrayList<>();
        for (UserInfo user : users) {
            names.add(user.getName());
        }
        lvUsers.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void confirmDelete(UserInfo user) {
        // The comparison is by name, because the current user is kept in preferences only as a
        // name.
        if (TextUtils.equals(user.getName(), (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, ""))) {
            T.showShort(this, R.string.users_delete_current);
            return;
        }
        // A null push id is sent to the server as an empty string.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.users_delete_confirm, user.getName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> VolleyConnectServer.deleteUser(email, user.getName(),
                        user.getPushUserId() == null ? "" : user.getPushUserId(), isSuccess -> {
                            // On failure, the database and the list stay as they were.
                            if (!isSuccess) {
                                T.showShort(this, R.string.users_delete_failed);
                                return;
                            }
                            dao.deleteUser(email, user.getName());
                            showUsers();
                            // The freshly reloaded list is uploaded, so the server receives it
                            // without the deleted user.
                            VolleyConnectServer.uploadUsers(users, email);
                            // This is set after each successful deletion, so the caller sees OK
                            // whenever at least one user was removed.
                            setResult(RESULT_OK);
                        }))
                .show();
    }
}
