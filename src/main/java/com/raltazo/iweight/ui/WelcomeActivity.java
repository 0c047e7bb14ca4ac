/*
 * Shows the welcome layout, binds its views and click handler with ButterKnife, and opens
 * MainActivity when the agreement button is tapped. It extends AppCompatActivity directly, so it
 * has none of BaseActivity's toolbar or Bluetooth base.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raltazo.iweight.R;

/**
 * Launcher: asks for the privacy agreement, then opens the main screen.
 */
public class WelcomeActivity extends AppCompatActivity {

    @BindView(R.id.iv_welcome_top)
    ImageView ivWelcomeTop;
    @BindView(R.id.iv_welcome_bottom)
    ImageView ivWelcomeBottom;
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.rl_agreement)
    RelativeLayout rlPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Binding must follow setContentView so the ids are in the view tree; it also wires the
        // @OnClick method below.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_agreement)
    void onClick(View view) {
        startActivity(new Intent(this, MainActivity.class));
        // finish drops this screen, so going back from the main screen does not return here.
        finish();
    }
}
