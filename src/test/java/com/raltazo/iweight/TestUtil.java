package com.raltazo.iweight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

/** Test helpers shared by the tests. */
public class TestUtil {

    /** Clicks and runs the main looper, which also lets ButterKnife's debouncing take the next click. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
