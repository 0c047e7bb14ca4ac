/*
 * Checks the typed fields for the button pressed, then calls the matching VolleyConnectServer
 * request with this activity as listener. Results come back through onRegister, onLogin,
 * onRequestSuccess and onRequestError. A successful registration logs straight in. A successful
 * login picks or creates the current user and stores the e-mail before MainActivity opens. Child
 * screens for a visitor (request 11) and for a first user (request 0) return a USER_INFO extra to
 * onActivityResult.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnRegisterAndLoginListener;
import com.raltazo.iweight.impl.OnRequestListener;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

import java.util.List;

/**
 * Log in with the account's e-mail and password; register; reset a forgotten password with the
 * code the server mails; or try the app as a visitor (MainActivity with REQUEST_CODE 11).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        OnRegisterAndLoginListener, OnRequestListener {
    /** The message of each VolleyConnectServer.ResultType, by its value. */
    private static final int[] RESULT_MESSAGES = {R.string.network_low_speed, R.string.account_error,
            R.string.account_registered_ok, R.string.account_not_reg, R.string.account_registered,
            R.string.account_pwd_error};
    /**
     * Records which password request was last sent, true for a reset and false for a code request,
     * because both answer through onRequestSuccess.
     */
    private boolean isReset;

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_login, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_login);
        // All five buttons share onClick, which branches on the view id.
        for (int id : new int[]{R.id.btn_login, R.id.btn_register, R.id.btn_forget, R.id.btn_reset, R.id.btn_visitor}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_visitor) {
            // Visitor mode skips every field check; onActivityResult uses request code 11 to open
            // the main screen in visitor mode.
            startActivityForResult(new Intent(this, AddVisitorActivity.class), 11);
            return;
        }
        String email = text(R.id.et_login_email);
        // Reset reads the new password from its own field, while the other buttons read the login
        // password field.
        String password = text(id == R.id.btn_reset ? R.id.et_reset_password : R.id.et_login_password);
        String code = text(R.id.et_reset_code);
        // The checks run in order and the first failure wins: e-mail shape for every button, a
        // code only for reset, and a password for all except forget. Example: forget with a valid
        // e-mail and an empty password gives 0 and sends the code request.
        int error = !Patterns.EMAIL_ADDRESS.matcher(email).matches() ? R.string.account_email_invalid
                : id == R.id.btn_reset && code.isEmpty() ? R.string.account_code_empty
                : id != R.id.btn_forget && password.isEmpty() ? R.string.account_password_empty : 0;
        if (error != 0) {
            T.showShort(this, error);
        } else if (id == R.id.btn_login) {
            VolleyConnectServer.login(email, password, this);
        } else if (id == R.id.btn_register) {
            VolleyConnectServer.register(email, password, this);
        } else {
            // This is set before the request so the answer is read against the request that caused
            // it.
            isReset = id == R.id.btn_reset;
            if (isReset) {
                VolleyConnectServer.resetPwd(email, code, password, this);
            } else {
                VolleyConnectServer.getResetPwdVerifyCode(email, this);
            }
        }
    }

    @Override
    public void onRegister(String email, String password, int resultType) {
        // resultType indexes RESULT_MESSAGES directly, so it must lie from 0 to 5.
        T.showShort(this, RESULT_MESSAGES[resultType]);
        if (resultType == VolleyConnectServer.ResultType.TYPE_SUCCESS) {
            // Logging in with the same credentials sends the new account through onLogin.
            VolleyConnectServer.login(email, password, this);
        }
    }

    /**
     * The account's first user is added before the main screen opens; a current user that is not
     * one of the account's users gives way to its first.
     */
    @Override
    public void onLogin(String email, String password, int resultType) {
        if (resultType != VolleyConnectServer.ResultType.TYPE_SUCCESS) {
            T.showShort(this, RESULT_MESSAGES[resultType]);
            return;
        }
        // Sends the e-mail together with the value stored under SP_DID.
        VolleyConnectServer.active(this, email, (String) SPUtils.get(this, StringConstant.SP_DID, ""));
        List<UserInfo> users = new UserInfosSQLiteDAO().getUserList(email);
        if (users.isEmpty()) {
            // The new user comes back in onActivityResult under request code 0, whose branch
            // stores its e-mail and opens the main screen.
            startActivityForResult(new Intent(this, AddUserActivity.class).putExtra("EMAIL", email), 0);
            return;
        }
        // A current name kept from an earlier session stays only if it belongs to this account.
        if (DataUtils.getUserByName((String) SPUtils.get(this, StringConstant.SP_CurrentUserName, ""), users) == null) {
            SPUtils.put(this, StringConstant.SP_CurrentUserName, users.get(0).getName());
        }
        toMain(email);
    }

    private void toMain(String email) {
        // Other screens read the logged-in account from this key, so it must be stored before
        // MainActivity starts.
        SPUtils.put(this, StringConstant.SP_Login_ADDRESS, email);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** Codes: 1 done (code sent, or password reset), 2 no such account, 3 wrong code. */
    @Override
    public void onRequestSuccess(int code) {
        if (code == 1) {
            T.showShort(this, isReset ? R.string.account_reset_ok : R.string.account_code_sent);
            // After a code is sent, the reset section appears to take the code and new password;
            // after a successful reset it is hidden again.
            findViewById(R.id.ll_reset).setVisibility(isReset ? View.GONE : View.VISIBLE);
        } else {
            // Any code other than 1, 2 or 3 falls back to the general account error.
            T.showShort(this, code == 2 ? R.string.account_not_reg : code == 3 ? R.string.account_code_wrong : R.string.account_error);
        }
    }

    @Override
    public void onRequestError() {
        T.showShort(this, R.string.account_error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child changes nothing; the USER_INFO extra is read only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        UserInfo user = data.getParcelableExtra("USER_INFO");
        if (requestCode == 11) {
            // The visitor path skips toMain, so no login e-mail is stored and this screen stays
            // under the main one.
            startActivity(new Intent(this, MainActivity.class).putExtra("REQUEST_CODE", 11).putExtra("USER_INFO", user));
        } else {
            // The first-user path takes the account e-mail from the user just added.
            toMain(user.getEmail());
        }
    }
}
