/*
 * Robolectric tests of the fitness prompts that follow the first-start guide. Google Fit is
 * offered first as prompt type 0, Fitbit next as type 1, and neither under a Chinese locale.
 * FitbitServer answers the Fitbit calls and records logs and revokes, and Fitness.weights records
 * the weights each Google account received.
 */
package com.raltazo.iweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.fitness.Fitness;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.dialog.FitSyncDialog;
import com.raltazo.iweight.ui.dialog.GuideDialog;
import com.raltazo.iweight.ui.dialog.SyncFitDialog;
import com.raltazo.iweight.utils.GoogleFitUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import aicare.net.cn.iweightlibrary.wby.ScaleSimulator;
import standin.FitbitServer;

@RunWith(RobolectricTestRunner.class)
public class FitTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        ScaleSimulator.reset();
        FitbitServer.start();
        FitbitServer.reset();
        Fitness.weights.clear();
        // getInstance also sets the shared instance's bound name to "" and its listener to null,
        // and disconnect clears the account, so no Google Fit binding carries over between tests.
        GoogleFitUtils.getInstance("", null).disconnect();
        // With SHOW_GUIDE true, MainActivity opens with the guide dialog that start() taps
        // through.
        SPUtils.put(MyApplication.getInstance(), "SHOW_GUIDE", true);
    }

    /** First start with two users: the guide shows, and "got it" is tapped. */
    private MainActivity start() {
        // Both users belong to one account. The first one added is the one each binding picks by
        // default, as the assertions below expect.
        TestUtil.addUser("anna@example.com", "Anna", 2, 30, 165);
        TestUtil.addUser("anna@example.com", "Bob", 1, 35, 180);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestUtil.idle();
        TestUtil.click(((GuideDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_got_it));
        return controller.get();
    }

    private SyncFitDialog prompt(MainActivity a, int type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Prompts are told apart by their TYPE argument; null means that prompt was never
            // added.
            if (f instanceof SyncFitDialog && f.getArguments().getInt("TYPE") == type) return (SyncFitDialog) f;
        }
        return null;
    }

    @Test
    public void guideThenGoogleFitSignInBindingAndBoundUsersWeights() {
        MainActivity a = start();
        TestUtil.click(prompt(a, 0).getView().findViewById(R.id.btn_ok));
        Dialog binding = ShadowDialog.getLatestDialog();
        assertTrue(binding instanceof FitSyncDialog);
        assertEquals("Google Fit (user@gmail.com) receives the measurements of Anna",
                ((TextView) binding.findViewById(R.id.tv_fit_sync)).getText().toString());
        TestUtil.click(binding.findViewById(R.id.btn_fit_change_user));
        Dialog change = ShadowDialog.getLatestDialog();
        RecyclerView list = change.findViewById(R.id.rv_user_list);
        // The second row is the second user added in start().
        TestUtil.click(list.getChildAt(1));
        TestUtil.click(change.findViewById(R.id.btn_change));
        // The chosen user is stored under FIT_USER_NAME, and the Fitbit prompt follows.
        assertEquals("Bob", SPUtils.get(a, "FIT_USER_NAME", ""));
        assertNotNull(prompt(a, 1));

        // Only the bound user's weight reaches Google Fit. The other call fails insertData's user
        // check, so the account's list holds one value.
        a.onSaveData("Bob", 70.5f, 20f);
        a.onSaveData("Anna", 60f, 25f);
        assertEquals(Arrays.asList(70.5f), Fitness.weights.get("user@gmail.com"));
    }

    @Test
    public void decliningGoogleFitLeadsToFitbitAuthorisationLoggingAndRevokeOnLogout() throws Exception {
        MainActivity a = start();
        // Declining Google Fit brings up the Fitbit prompt, and its OK opens the authorization URL
        // through a started intent.
        TestUtil.click(prompt(a, 0).getView().findViewById(R.id.btn_cancel));
        TestUtil.click(prompt(a, 1).getView().findViewById(R.id.btn_ok));
        Intent browser = shadowOf(a).getNextStartedActivity();
        // The URL that approve returns is delivered as a VIEW intent, as the browser's redirect
        // would be.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(FitbitServer.approve(browser.getDataString()))));
        // The token exchange runs on a background thread, so the binding dialog appears only after
        // waiting.
        assertTrue(TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FitSyncDialog));
        TestUtil.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        FitbitInfo info = FitbitUtils.getFitbitInfo();
        assertEquals("Anna", info.getUserName());
        assertEquals("Anna", SPUtils.get(a, "FITBIT_USER_NAME", ""));

        a.onSaveData("Anna", 60.5f, 25.5f);
        String token = info.getAccess_token();
        // Weight and fat are two separate posts, so the test waits for both under this token.
        assertTrue(TestUtil.waitFor(() -> FitbitServer.logs.containsKey(token) && FitbitServer.logs.get(token).size() == 2));
        // The two logs are posted on their own threads, so they may arrive in either order.
        List<String> logs = new java.util.ArrayList<>(FitbitServer.logs.get(token));
        // After sorting, "fat=" comes before "weight=" because f precedes w.
        java.util.Collections.sort(logs);
        assertTrue(logs.toString(), logs.get(0).startsWith("fat=25.5&") && logs.get(1).startsWith("weight=60.5&date="));

        a.logout();
        // The token is revoked on the server and the stored binding is cleared, both
        // asynchronously, so each is waited for.
        assertTrue(TestUtil.waitFor(() -> FitbitServer.revoked.contains(token)));
        assertTrue(TestUtil.waitFor(() -> FitbitUtils.needsAuthorization(FitbitUtils.getFitbitInfo())));
    }

    @Test
    public void anExpiredFitbitTokenReauthorises() throws Exception {
        FitbitServer.tokens.put("old", 0L);
        FitbitInfo info = new FitbitInfo();
        info.setAccess_token("old");
        info.setUserName("Anna");
        // Saved before start, so the app already has a stored binding to check when Google Fit is
        // declined.
        FitbitUtils.saveFitbitInfo(info);
        MainActivity a = start();
        TestUtil.click(prompt(a, 0).getView().findViewById(R.id.btn_cancel));
        // The expired token is cleared and the authorization page is opened again without a Fitbit
        // prompt being tapped.
        assertTrue(TestUtil.waitFor(() -> FitbitUtils.needsAuthorization(FitbitUtils.getFitbitInfo())));
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith(FitbitUtils.AUTH_URL + "?response_type=code"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChinaNoFitPromptFollowsTheGuide() {
        MainActivity a = start();
        // The guide is still tapped through in start(), but neither prompt is added.
        assertNull(prompt(a, 0));
        assertNull(prompt(a, 1));
    }
}
