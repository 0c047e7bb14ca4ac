/*
 * Walks the app's start-up path under Robolectric, printing each screen's title and visible text.
 * After the welcome screen's agreement is clicked, it follows at most five started activities,
 * each built from the intent the previous screen fired. The walk stops early when a screen starts
 * none.
 */
package com.raltazo.iweight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltazo.iweight.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CloudServer;

/**
 * Starts the app in its host (Robolectric): MyApplication, then the launcher; agrees and follows
 * each screen the app opens, printing what each shows. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The printed URL is the local CloudServer the app talks to during the walk.
        System.out.println("server stand-in at " + CloudServer.start());
        Activity screen = Robolectric.setupActivity(WelcomeActivity.class);
        print(screen);
        TestUtil.click(screen.findViewById(R.id.btn_agreement));
        for (int i = 0; i < 5; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) break;
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            TestUtil.idle();
            print(screen);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * A non-visible view is skipped along with all its children. Every visible TextView or
     * subclass with non-empty text is printed, and the indent stays the same at every depth.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
