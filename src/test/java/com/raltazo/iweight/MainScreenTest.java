/*
 * Drives the welcome, main-tab and back-key behaviour of MainActivity under Robolectric, with the
 * scale simulator reset before each test. Tests either start from WelcomeActivity and follow the
 * intents it fires, or first seed a logged-in user with TestUtil.addUser so that MainActivity
 * stays open. After each tab change the main looper is idled so the fragment switch has run before
 * visible() looks for the fragment on screen.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.raltazo.iweight.fragment.CommunityFragment;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.fragment.RecordFragment;
import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import aicare.net.cn.iweightlibrary.wby.ScaleSimulator;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // Reset before every test so simulator state set by one test does not carry into the next.
        ScaleSimulator.reset();
    }

    @Test
    public void agreeingOpensMainWhichSendsAUserWithoutLoginToLogin() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        TestUtil.click(welcome.findViewById(R.id.btn_agreement));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // No user was added in this test, so MainActivity is expected to forward to LoginActivity
        // and finish itself. It is created with the exact intent the welcome screen fired.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).create().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedInMainShowsAdultHomeAndTabsSwitch() {
        TestUtil.addUser("anna@example.com", "Anna", 2, 30, 165);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs pending main-looper work so the first fragment is attached before visible() checks
        // it.
        TestUtil.idle();
        assertTrue(visible(activity) instanceof HomeAdultFragment);
        BottomNavigationView nav = activity.findViewById(R.id.main_nav);
        nav.setSelectedItemId(R.id.nav_record);
        TestUtil.idle();
        assertTrue(visible(activity) instanceof RecordFragment);
        nav.setSelectedItemId(R.id.nav_community);
        TestUtil.idle();
        assertTrue(visible(activity) instanceof CommunityFragment);
        nav.setSelectedItemId(R.id.nav_my);
        TestUtil.idle();
        assertTrue(visible(activity) instanceof MyFragment);
        nav.setSelectedItemId(R.id.nav_home);
        TestUtil.idle();
        assertTrue(visible(activity) instanceof HomeAdultFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesOnceOnlyHints() {
        TestUtil.addUser("anna@example.com", "Anna", 2, 30, 165);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The two back presses come in a row with no clock advance between them. The first only
        // shows the exit tip toast and the second finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the first fragment the support manager reports as visible, or null when none is. A
     * null fails the instanceof assertions above, since null is never an instance of anything.
     */
    static Fragment visible(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }
}
