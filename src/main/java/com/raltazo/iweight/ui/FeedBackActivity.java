package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.base.BaseActivity;

/**
 * Feedback: a suggestion and a way to reach the user.
 */
public class FeedBackActivity extends BaseActivity {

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
    }
}
