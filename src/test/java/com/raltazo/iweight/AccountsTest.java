/*
 * Robolectric tests of the account screens against CloudServer, which is started and reset before
 * each test and given one account with password "pw". Each case drives the real activities through
 * send, which fills fields, taps a button, and then waits for a toast, a finishing activity or a
 * newly started one. The tests then check toasts, started screens, preferences, the user database
 * and what reached the server.
 */
package com.raltazo.iweight;

import static com.raltazo.iweight.R.id.*;
import static com.raltazo.iweight.utils.StringConstant.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.fragment.VisitorFragment;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.AddVisitorActivity;
import com.raltazo.iweight.ui.LoginActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.wby.ScaleSimulator;
import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Only A is registered in setUp; B stays unknown for the refusal and sign-up cases.
     */
    private static final String A = "anna@mail.com", B = "ben@mail.com";
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // Both resets run before A is added, so each test starts from the same server and scale
        // state.
        ScaleSimulator.reset();
        CloudServer.start();
        CloudServer.reset();
        CloudServer.accounts.put(A, "pw");
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    /** Fills (id, text...) pairs, clicks, waits; returns the toast, if any. */
    private String send(Activity a, int button, Object... fields) throws Exception {
        // Arguments come as id, text pairs. A field not listed keeps its text from an earlier send
        // on the same activity, which later tests use to change one field at a time.
        for (int i = 0; i < fields.length; i += 2) ((EditText) a.findViewById((int) fields[i])).setText((String) fields[i + 1]);
        // Counting toasts before the click tells a new toast apart from one left by an earlier
        // send, even when both have the same text.
        int n = ShadowToast.shownToastCount();
        TestUtil.click(a.findViewById(button));
        TestUtil.waitFor(() -> ShadowToast.shownToastCount() > n || a.isFinishing() || shadowOf(a).peekNextStartedActivity() != null);
        // null means no new toast, for example when the click opened another screen instead.
        return ShadowToast.shownToastCount() > n ? ShadowToast.getTextOfLatestToast() : null;
    }

    private String logIn(String mail, String pwd) throws Exception { return send(login, btn_login, et_login_email, mail, et_login_password, pwd); }

    private String msg(int res) { return login.getString(res); }

    private Object sp(String key) { return SPUtils.get(login, key, ""); }

    /**
     * getNextStartedActivity also removes the intent, so each started screen is checked only once.
     */
    private void opened(Activity a, Class<?> c) { assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName()); }

    @Test
    public void logInOpensMainAndSendsActive() throws Exception {
        TestUtil.addUser(A, "Anna", 2, 30, 165);
        // The SP_DID stored before log-in must be sent with the activation as "did", which is
        // checked below.
        SPUtils.put(login, SP_DID, "42");
        logIn(A, "pw");
        opened(login, MainActivity.class);
        assertTrue(TestUtil.waitFor(() -> !CloudServer.activations.isEmpty()));
        assertEquals("42", CloudServer.activations.get(0).get("did"));
    }

    @Test
    public void logInRefusalsAndErrors() throws Exception {
        assertEquals(msg(R.string.account_password_empty), logIn(A, ""));
        assertEquals(msg(R.string.account_email_invalid), logIn("anna@", "pw"));
        assertEquals(msg(R.string.account_pwd_error), logIn(A, "wrong"));
        assertEquals(msg(R.string.account_not_reg), logIn(B, "pw"));
    }

    @Test
    public void pageInsteadOfAnAnswerIsAnError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // 13 is the byte length of "<html></html>": the log-in gets status 200 with a body that is
        // not JSON.
        page.createContext("/", ex -> { ex.sendResponseHeaders(200, 13); ex.getResponseBody().write("<html></html>".getBytes()); ex.close(); });
        page.start();
        try {
            // Reassigning the static server constant sends the log-in and sign-up calls below to
            // this page.
            URL_SERVER_HTTPS = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
            assertEquals(msg(R.string.account_error), logIn(A, "pw"));
            assertEquals(msg(R.string.account_error), send(login, btn_register, et_login_email, B, et_login_password, "x"));
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void registerThenLogIn() throws Exception {
        // Registering an address that already exists answers with the registered toast and opens
        // nothing.
        assertEquals(msg(R.string.account_registered), send(login, btn_register, et_login_email, A, et_login_password, "x"));
        // Only the address changes; the password "x" stays in its field from the line above.
        send(login, btn_register, et_login_email, B);
        // A successful sign-up opens the add-user screen instead of showing a toast, so the test
        // waits for that start before taking it.
        TestUtil.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent addUser = shadowOf(login).getNextStartedActivity();
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, addUser).setup().get();
        send(add, btn_save, et_name, "Ben", et_age, "30", et_height, "180");
        // Saving the first user makes it the current user and turns the first-start guide on.
        assertEquals("Ben", sp(SP_CurrentUserName));
        assertEquals(true, SPUtils.get(add, SP_SHOW_GUIDE, false));
        assertEquals(180, new UserInfosSQLiteDAO().getUser(B, "Ben").getHeight());
        // The upload runs in the background, so the test waits until the server's user list for B
        // mentions the new name.
        assertTrue(TestUtil.waitFor(() -> String.valueOf(CloudServer.userLists.get(B)).contains("Ben")));
        // Returns the add-user result to the login screen, which then opens the main screen and
        // stores B as the logged-in address.
        shadowOf(login).receiveResult(addUser, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        opened(login, MainActivity.class);
        assertEquals(B, sp(SP_Login_ADDRESS));
    }

    @Test
    public void resetWithMailedCodeThenLogIn() throws Exception {
        assertEquals(msg(R.string.account_not_reg), send(login, btn_forget, et_login_email, B));
        assertEquals(msg(R.string.account_code_sent), send(login, btn_forget, et_login_email, A));
        // The code the server generated for A is read straight from it, as if it had been taken
        // from the mail.
        String code = CloudServer.resetCodes.get(A);
        // Prefixing a digit makes the code wrong while the new password is already filled in.
        assertEquals(msg(R.string.account_code_wrong), send(login, btn_reset, et_reset_code, "9" + code, et_reset_password, "new"));
        // The password "new" stays in its field from the line above.
        assertEquals(msg(R.string.account_reset_ok), send(login, btn_reset, et_reset_code, code));
        logIn(A, "new");
        // A has no user yet in this test, so log-in opens the add-user screen rather than the main
        // one.
        opened(login, AddUserActivity.class);
    }

    @Test
    public void addedUserGetsTheMeasurement() throws Exception {
        TestUtil.addUser(A, "Anna", 2, 30, 165);
        // FAT_DATA carries a 70 kg measurement that the added user must receive.
        Intent intent = new Intent(login, AddUserActivity.class).putExtra("EMAIL", A)
                .putExtra("FAT_DATA", new FatData("2024-01-02", "08:00:00", 70f, 0));
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
        // A name already used under this account is refused, and the typed fields are kept.
        assertEquals(msg(R.string.user_name_taken), send(add, btn_save, et_name, "Anna", et_age, "40", et_height, "175"));
        // Only the name changes; age and height stay from the refused attempt.
        send(add, btn_save, et_name, "Ben");
        assertEquals(70f, new UserInfosSQLiteDAO().getUser(A, "Ben").getFatData().getWeight(), 0);
        // Adding another user here leaves the current user unchanged.
        assertEquals("Anna", sp(SP_CurrentUserName));
    }

    @Test
    public void visitorTryReachesVisitorFragment() throws Exception {
        TestUtil.click(login.findViewById(btn_visitor));
        Intent intent = shadowOf(login).getNextStartedActivity();
        AddVisitorActivity visitor = Robolectric.buildActivity(AddVisitorActivity.class, intent).setup().get();
        send(visitor, btn_save, et_age, "30", et_height, "170");
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(visitor).getResultIntent());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(MainScreenTest.visible(main) instanceof VisitorFragment);
    }

    @Test
    public void logOutClearsKeysAndOpensLogin() {
        TestUtil.addUser(A, "Anna", 2, 30, 165);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestUtil.click(main.findViewById(nav_my));
        TestUtil.click(main.findViewById(my_item_logout));
        TestUtil.click(ShadowDialog.getLatestDialog().findViewById(btn_ok));
        opened(main, LoginActivity.class);
        // Cleared keys read back as the "" default that sp passes.
        assertEquals("", sp(SP_Login_ADDRESS));
        assertEquals("", sp(SP_CurrentUserName));
    }
}
