/*
 * Sends the trimmed suggestion to the server under the logged-in e-mail, then thanks the user and
 * closes at once. The closing does not wait for the server, since no listener is passed. The two
 * fields are bound when BaseActivity.onCreate calls ButterKnife.bind, after this screen's content
 * layout has been added.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.VolleyConnectServer;

/**
 * Feedback: a suggestion and a way to reach the user.
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * These are usable only after super.onCreate returns, because the binding happens there.
     */
    @BindView(R.id.et_feedback_suggest)
    EditText etFeedbackSuggest;
    @BindView(R.id.et_feedback_contact)
    EditText etFeedbackContact;

    @Override
    protected View initHeaderLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_feedback, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.yijianfankui);
        // The contact, when given, goes with the suggestion: the server's form has no field of its own for it.
        findViewById(R.id.btn_feedback_send).setOnClickListener(v -> {
            String suggest = etFeedbackSuggest.getText().toString().trim();
            String contact = etFeedbackContact.getText().toString().trim();
            // An empty suggestion is refused even when a contact is given.
            if (TextUtils.isEmpty(suggest)) {
                T.showShort(this, R.string.feedback_empty);
                return;
            }
            // The application context is passed because this activity finishes straight after the
            // call. Example: suggestion "Too slow" with contact "555" is sent as "Too slow\n555".
            VolleyConnectServer.feedBack(getApplicationContext(), (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, ""),
                    TextUtils.isEmpty(contact) ? suggest : suggest + "\n" + contact, null);
            T.showShort(this, R.string.feedback_thanks);
            finish();
        });
    }
}
