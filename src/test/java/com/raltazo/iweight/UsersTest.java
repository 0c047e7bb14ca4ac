/*
 * Robolectric tests that drive MainActivity, and the screens it starts, against ScaleSimulator and
 * CloudServer, covering picking and adding users, baby mode, manual entry, visitors, editing and
 * deleting. Each test first creates users with TestUtil.addUser and only then calls start(), so
 * the activity finds them when it loads. The helpers find the visible home fragment, open a title
 * popup and choose a row, or pop the next started activity and check its class. setUp resets the
 * simulator, the server and the static baby-mode flag, so state from one test cannot carry into
 * the next.
 */
package com.raltazo.iweight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.HomeBabyFragment;
import com.raltazo.iweight.fragment.VisitorFragment;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.ui.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.wby.ScaleSimulator;
import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class UsersTest {
    /**
     * Every user in these tests is created under this account, and the server and DAO checks look
     * users up by it.
     */
    private static final String EMAIL = "a@x.io";
    /**
     * Used to check what the screens wrote, by reading users and per-user data tables directly.
     */
    private final UserInfosSQLiteDAO dao = new UserInfosSQLiteDAO();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ScaleSimulator.reset();
        CloudServer.start();
        CloudServer.reset();
        // isBabyMode is static and babyModeOnAndOffSwapsTheHome flips it, so it must be cleared
        // before each test.
        BaseHomeFragment.isBabyMode = false;
    }

    private void start() {
        main = Robolectric.setupActivity(MainActivity.class);
        TestUtil.idle();
    }

    /**
     * The current home fragment changes with mode and visitor state, so every lookup below asks
     * for the visible one again instead of caching it.
     */
    private Fragment home() {
        return MainScreenTest.visible(main);
    }

    private String text(int id) {
        return ((TextView) home().getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        TestUtil.click(home().getView().findViewById(id));
    }

    /**
     * Depends on the click opening its popup at once: it takes the application's latest popup
     * window and returns that window's lv_pop list.
     */
    private ListView popup(int titleId) {
        click(titleId);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
    }

    /**
     * Uses row as both position and id, then idles so the work the pick posts has run before the
     * caller asserts.
     */
    private void pickUserRow(int row) {
        popup(R.id.ll_title_left).performItemClick(null, row, row);
        TestUtil.idle();
    }

    /**
     * Unlike pickUserRow, this builds the row's own view from the adapter and clicks that view, so
     * a listener set on the row view runs rather than the list's item-click handler.
     */
    private void pickMenuRow(int row) {
        ListView list = popup(R.id.iv_title_right);
        TestUtil.click(list.getAdapter().getView(row, null, list));
    }

    /**
     * Pops the next started intent, fails if it targets another class, and returns it so the test
     * can feed a result back with receiveResult.
     */
    private Intent started(Class<?> cls) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * With two users, row 1 is Bob and row 2 is the entry after the list, which starts
     * AddUserActivity. Once the total reaches eight, the entry after the list, now row 8, only
     * shows the cannot_add_more_user toast.
     */
    @Test
    public void pickingAUserMakesItCurrentAndAddingStopsAtEight() {
        TestUtil.addUser(EMAIL, "Anna", 2, 30, 165);
        TestUtil.addUser(EMAIL, "Bob", 1, 40, 180);
        start();
        pickUserRow(1);
        assertEquals("Bob", text(R.id.tv_title_left));
        pickUserRow(2);
        Intent add = started(AddUserActivity.class);
        // Adds U3 through U8, which is six users, for a total of eight. They are created directly
        // rather than through AddUserActivity, whose result is then faked as RESULT_OK.
        for (int i = 3; i <= 8; i++) TestUtil.addUser(EMAIL, "U" + i, 1, 30, 170);
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, new Intent());
        pickUserRow(8);
        assertEquals(main.getString(R.string.cannot_add_more_user), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Menu row 1 is a toggle: one pick shows HomeBabyFragment, and a second pick brings back
     * HomeAdultFragment.
     */
    @Test
    public void babyModeOnAndOffSwapsTheHome() {
        TestUtil.addUser(EMAIL, "Anna", 2, 30, 165);
        start();
        pickMenuRow(1);
        assertTrue(home() instanceof HomeBabyFragment);
        pickMenuRow(1);
        assertTrue(home() instanceof HomeAdultFragment);
    }

    /**
     * Each weight gets one changing frame and then two identical stable frames. The baby's row is
     * the difference of the two stable weights, 66.5 − 62 = 4.5 kg. It is stored once, even though
     * four stable frames arrive in all.
     */
    @Test
    public void babyHomeStoresTheDifferenceOnceForTheBaby() {
        UserInfo baby = TestUtil.addUser(EMAIL, "Mia", 2, 1, 70);
        start();
        for (float kg : new float[]{62f, 66.5f}) {
            ScaleSimulator.weight(new WeiData(1, kg, 0f));
            ScaleSimulator.weight(new WeiData(2, kg, 0f));
            ScaleSimulator.weight(new WeiData(2, kg, 0f));
        }
        assertEquals(1, dao.getDataList(baby.getDataTableName()).size());
        assertEquals(4.5f, dao.getLatestData(baby.getDataTableName()).getWeight(), 0.01f);
        assertEquals("Baby: 4.5 kg", text(R.id.tv_weight));
    }

    /**
     * The empty field is refused first, then 300 as impossible, and only 58.4 is saved for the
     * current user, Anna.
     */
    @Test
    public void manualEntryIsStoredAndAnEmptyOrImpossibleOneRefused() {
        UserInfo anna = TestUtil.addUser(EMAIL, "Anna", 2, 30, 165);
        start();
        pickMenuRow(2);
        EnterManuallyActivity enter = Robolectric.buildActivity(EnterManuallyActivity.class, started(EnterManuallyActivity.class)).setup().get();
        EditText weight = enter.findViewById(R.id.et_weight);
        TestUtil.click(enter.findViewById(R.id.btn_save));
        assertEquals(enter.getString(R.string.users_weight_empty), ShadowToast.getTextOfLatestToast());
        weight.setText("300");
        TestUtil.click(enter.findViewById(R.id.btn_save));
        assertEquals(enter.getString(R.string.users_weight_impossible), ShadowToast.getTextOfLatestToast());
        weight.setText("58.4");
        TestUtil.click(enter.findViewById(R.id.btn_save));
        assertEquals(58.4f, dao.getLatestData(anna.getDataTableName()).getWeight(), 0.01f);
    }

    /**
     * With one user, row 2 starts AddVisitorActivity, and its result carries the visitor as the
     * USER_INFO extra. While the visitor is shown, the scale user gets the visitor's age. The
     * reading is displayed but nothing is stored for Anna. Closing with the right title icon
     * returns to the adult home and the scale gets Anna's age, 30, again.
     */
    @Test
    public void visitorIsMeasuredWithNothingStoredAndClosesToTheHome() {
        UserInfo anna = TestUtil.addUser(EMAIL, "Anna", 2, 30, 165);
        start();
        pickUserRow(2);
        UserInfo visitor = new UserInfo();
        visitor.setAge(41);
        shadowOf(main).receiveResult(started(AddVisitorActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("USER_INFO", visitor));
        TestUtil.idle();
        assertTrue(home() instanceof VisitorFragment);
        ScaleSimulator.state(ScaleSimulator.STATE_CONNECTED);
        assertEquals(41, ScaleSimulator.user.getAge());
        FatData data = new FatData("2024-05-01", "08:00:00", 72.3f, 0);
        data.setBmi(23.6f);
        ScaleSimulator.fat(false, data);
        assertEquals("72.3 kg", text(R.id.tv_weight));
        assertTrue(text(R.id.tv_values).startsWith("BMI 23.6"));
        assertNull(dao.getLatestData(anna.getDataTableName()));
        click(R.id.iv_title_right);
        assertTrue(home() instanceof HomeAdultFragment);
        assertEquals(30, ScaleSimulator.user.getAge());

        // A second visit with age 23 checks that the new visitor, not the earlier one, is the user
        // sent to the scale.
        pickUserRow(2);
        visitor.setAge(23);
        shadowOf(main).receiveResult(started(AddVisitorActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("USER_INFO", visitor));
        TestUtil.idle();
        assertEquals(23, ScaleSimulator.user.getAge());
    }

    /**
     * Goes through the nav_my tab to reach EditUserActivity, then checks the rename in the DAO, on
     * the server, in the header and in the home title.
     */
    @Test
    public void editingTheCurrentUserStoresAndSendsIt() throws Exception {
        TestUtil.addUser(EMAIL, "Anna", 2, 30, 165);
        start();
        main.<BottomNavigationView>findViewById(R.id.main_nav).setSelectedItemId(R.id.nav_my);
        TestUtil.idle();
        click(R.id.my_item_header);
        Intent intent = started(EditUserActivity.class);
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("Anne");
        ((EditText) edit.findViewById(R.id.et_age)).setText("31");
        TestUtil.click(edit.findViewById(R.id.btn_save));
        assertEquals(31, dao.getUser(EMAIL, "Anne").getAge());
        // The upload to CloudServer is checked by polling with waitFor, because it is not done by
        // the time save returns.
        assertTrue(TestUtil.waitFor(() -> CloudServer.userLists.getOrDefault(EMAIL, "").contains("\"Anne\"")));
        // The data intent is null, so the titles asserted next can only come from what the edit
        // stored, not from the result itself.
        shadowOf(main).receiveResult(intent, shadowOf(edit).getResultCode(), null);
        assertEquals("Anne", text(R.id.tv_my_header_title));
        main.<BottomNavigationView>findViewById(R.id.main_nav).setSelectedItemId(R.id.nav_home);
        TestUtil.idle();
        assertEquals("Anne", text(R.id.tv_title_left));
    }

    /**
     * Deleting row 0, the current user, is refused with a toast. Row 1 asks for confirmation, and
     * the list reaches one entry only asynchronously. The delete then shows as EMAIL/Bob on the
     * server and as a missing user in the DAO.
     */
    @Test
    public void deletingAUserDeletesItOnTheServerThenLocally() throws Exception {
        TestUtil.addUser(EMAIL, "Anna", 2, 30, 165);
        TestUtil.addUser(EMAIL, "Bob", 1, 40, 180);
        UserManageActivity manage = Robolectric.setupActivity(UserManageActivity.class);
        ListView list = manage.findViewById(R.id.lv_users);
        list.performItemClick(null, 0, 0);
        assertEquals(manage.getString(R.string.users_delete_current), ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 1, 1);
        TestUtil.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(TestUtil.waitFor(() -> list.getCount() == 1));
        assertEquals(EMAIL + "/Bob", CloudServer.deletedUsers.get(0));
        assertNull(dao.getUser(EMAIL, "Bob"));
    }
}
