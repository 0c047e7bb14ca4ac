/*
 * Covers application start-up, the stored language, the default-unit screen and
 * SpannableTextFormatUtils. The unit tests choose radio buttons, press OK and read back the
 * integer codes written under DEFAULT_WEIGHT_UNIT and USER_HEIGHT_UNIT. They run once in the
 * default locale and once with zh-rCN qualifiers, where the jin option is shown.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioGroup;

import org.robolectric.RuntimeEnvironment;

import com.raltazo.iweight.ui.SetDefaultUnitActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.SpannableTextFormatUtils;
import com.raltazo.iweight.utils.StringConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartAndUnitsTest {

    @Test
    public void applicationStartsAndStoredLanguageReachesActivities() {
        MyApplication app = MyApplication.getInstance();
        // MyApplication.getInstance() must be the application object Robolectric created, with its
        // request queue already built.
        assertTrue(app == RuntimeEnvironment.getApplication());
        assertTrue(app.getRequestQueue() != null);
        // A language stored in SPUtils before an activity is created must be the one that
        // activity's first configuration locale reports.
        SPUtils.put(app, StringConstant.LANGUAGE, StringConstant.LANGUAGE_german);
        Activity activity = Robolectric.setupActivity(SetDefaultUnitActivity.class);
        assertEquals(Locale.GERMAN.getLanguage(),
                activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void chosenUnitsAreStoredAndJinHiddenOutsideChina() {
        SetDefaultUnitActivity activity = Robolectric.setupActivity(SetDefaultUnitActivity.class);
        // In the default test locale the jin option is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rb_weight_jin).getVisibility());
        ((RadioGroup) activity.findViewById(R.id.rg_weight_unit)).check(R.id.rb_weight_st);
        ((RadioGroup) activity.findViewById(R.id.rg_height_unit)).check(R.id.rb_height_inch);
        TestUtil.click(activity.findViewById(R.id.btn_ok));
        // The asserted codes are 2 for st and 1 for inch. The screen also returns RESULT_OK and
        // finishes.
        assertEquals(2, SPUtils.get(activity, "DEFAULT_WEIGHT_UNIT", -1));
        assertEquals(1, SPUtils.get(activity, "USER_HEIGHT_UNIT", -1));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void jinIsOfferedInChina() {
        SetDefaultUnitActivity activity = Robolectric.setupActivity(SetDefaultUnitActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_weight_jin).getVisibility());
        ((RadioGroup) activity.findViewById(R.id.rg_weight_unit)).check(R.id.rb_weight_jin);
        TestUtil.click(activity.findViewById(R.id.btn_ok));
        // Jin is stored as code 3.
        assertEquals(3, SPUtils.get(activity, "DEFAULT_WEIGHT_UNIT", -1));
    }

    @Test
    public void spannableTextColoursAndSizesTheGivenParts() {
        // Parts, colours and sizes are matched by index. As asserted, 62.5 gets red and size 30
        // over 0..4, and kg gets blue from index 5 with no size span because its size is -1. The
        // part lb is not in the text and adds nothing, which leaves two colour spans and one size
        // span.
        SpannableStringBuilder ssb = SpannableTextFormatUtils.getTextFormat("62.5 kg", Arrays.asList("62.5", "kg", "lb"),
                Arrays.asList(Color.RED, Color.BLUE, Color.GREEN), Arrays.asList(30, -1, 12));
        ForegroundColorSpan[] colours = ssb.getSpans(0, ssb.length(), ForegroundColorSpan.class);
        AbsoluteSizeSpan[] sizes = ssb.getSpans(0, ssb.length(), AbsoluteSizeSpan.class);
        assertEquals(2, colours.length);
        assertEquals(1, sizes.length);
        assertEquals(0, ssb.getSpanStart(sizes[0]));
        assertEquals(4, ssb.getSpanEnd(sizes[0]));
        assertEquals(30, sizes[0].getSize());
        assertEquals(5, ssb.getSpanStart(ssb.getSpans(5, 7, ForegroundColorSpan.class)[0]));
    }
}
