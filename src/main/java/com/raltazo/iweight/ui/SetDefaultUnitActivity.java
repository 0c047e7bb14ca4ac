/*
 * Lets the user choose default weight and height units with two radio groups. Each group's
 * check-change listener writes a code into mWeiUnit or mHeiUnit. Pressing OK stores both codes in
 * preferences through SPUtils, returns RESULT_OK and closes the screen. Because back presses are
 * swallowed, OK is the only exit this activity handles itself.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raltazo.iweight.R;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;

public class SetDefaultUnitActivity extends AppCompatActivity {

    private Unbinder unbinder;

    @BindView(R.id.rg_weight_unit)
    RadioGroup rgWeightUnit;
    @BindView(R.id.rg_height_unit)
    RadioGroup rgHeightUnit;
    @BindView(R.id.rb_weight_jin)
    RadioButton rbWeightJin;
    @BindView(R.id.rb_weight_lb)
    RadioButton rbWeightLb;
    @BindView(R.id.rb_weight_st)
    RadioButton rbWeightSt;
    @BindView(R.id.btn_ok)
    Button okBtn;


    private int mWeiUnit;
    private int mHeiUnit;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default_unit);
        unbinder = ButterKnife.bind(this);
        // The jin option is hidden outside China. A hidden button cannot be checked, so the code 3
        // is then out of the user's reach.
        if (!UtilsSundry.isInChina(this)){
            rbWeightJin.setVisibility(View.GONE);
        }
        // These are the values saved if the user presses OK without touching either group: 0 (kg)
        // and the cm constant.
        mWeiUnit = 0;
        mHeiUnit = StringConstant.HEIGHT_UNIT_CM;
        // Weight units: 0 = kg, 1 = lb, 2 = st, 3 = jin
        rgWeightUnit.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // There is no default branch, so an unmatched id leaves the previous weight code in
            // place.
            switch (checkedId){
                case R.id.rb_weight_jin:
                    mWeiUnit = 3;
                    break;
                case R.id.rb_weight_kg:
                    mWeiUnit = 0;
                    break;
                case R.id.rb_weight_lb:
                    mWeiUnit = 1;
                    break;
                case R.id.rb_weight_st:
                    mWeiUnit = 2;
                    break;
            }
        });

        // Height units: 0 = cm, 1 = inch
        rgHeightUnit.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Height stores the StringConstant codes rather than literals, and an unmatched id
            // keeps the current value.
            switch (checkedId){
                case R.id.rb_height_cm:
                    mHeiUnit = StringConstant.HEIGHT_UNIT_CM;
                    break;

                case R.id.rb_height_inch:
                    mHeiUnit = StringConstant.HEIGHT_UNIT_INCH;
                    break;

            }
        });
    }

    @OnClick(R.id.btn_ok)
    void onClink(){
        // Both keys are written before setResult and finish, so a caller reacting to RESULT_OK
        // reads through SPUtils the same keys that were just set.
        SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", mWeiUnit);
        SPUtils.put(this, "USER_HEIGHT_UNIT", mHeiUnit);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Leaving this empty without calling super disables the back key, forcing the user to confirm
     * with OK.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view fields and the OK listener that ButterKnife.bind set up in onCreate.
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
