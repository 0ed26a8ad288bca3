/*
 * Runs the account flows end to end against the stub server: logging in and registering from the
 * profile tab, field checks, auto-login in a new process, logging out and quitting from settings.
 * Each test first calls startServer or startAfterLauncher for a clean slate, then drives real
 * activities. Assertions check visible text, UserSession and stored key-value rows. Tests that
 * launch MainActivity watch MyPager's root view, which updates in place after an account change.
 */
package com.calnelia.accostlearn.account;

import static com.calnelia.accostlearn.AppTestSupport.click;
import static com.calnelia.accostlearn.AppTestSupport.idleFor;
import static com.calnelia.accostlearn.AppTestSupport.idleUntil;
import static com.calnelia.accostlearn.AppTestSupport.launch;
import static com.calnelia.accostlearn.AppTestSupport.login;
import static com.calnelia.accostlearn.AppTestSupport.newProcess;
import static com.calnelia.accostlearn.AppTestSupport.next;
import static com.calnelia.accostlearn.AppTestSupport.showsText;
import static com.calnelia.accostlearn.AppTestSupport.startAfterLauncher;
import static com.calnelia.accostlearn.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.activity.RegisterActivity;
import com.calnelia.accostlearn.activity.setting.SettingActivity;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.page.speechcraft.MyPager;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.stubserver.StubServer;
import com.rengwuxian.materialedittext.MaterialEditText;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A2-A6: log in, register, auto-login, log out, quit. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void logInFromProfileTab() throws Exception {
        startServer();
        MainActivity main = launch();
        MyPager my = Screens.myPager(main);
        // While logged out, the profile tab shows its login prompt.
        assertEquals(View.VISIBLE, my.rootView.findViewById(R.id.user_login_rl).getVisibility());
        my.rootView.findViewById(R.id.start_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.et_username.setText("xiaoming");
        login.et_password.setText("abc123");
        login.btn_login.performClick();
        idleUntil(login::isFinishing);

        // The profile tab, already built, shows the profile without a relaunch.
        assertTrue(showsText(my.rootView, "小明"));
        assertTrue(showsText(my.rootView, "账号：xiaoming"));
        // The seed user's id is 1.
        assertEquals("1", UserSession.getUserId());
        // A successful login turns on auto-login for the next process.
        assertTrue(KeyValueDBService.getData("auto_login_sign", false));
        // the credentials are kept (encrypted) and offered next time
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A fresh login screen fills both fields from the stored credentials.
        assertEquals("xiaoming", again.et_username.getText().toString());
        assertEquals("abc123", again.et_password.getText().toString());
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View decor = login.getWindow().getDecorView();
        // With both fields empty, the message shows with no idling, so no server answer is
        // involved.
        login.btn_login.performClick();
        assertTrue(showsText(decor, "用户名和密码不能为空"));

        login.et_username.setText("xiaoming");
        // A wrong password goes to the server, and the refusal arrives asynchronously.
        login.et_password.setText("abc1234");
        login.btn_login.performClick();
        idleUntil(() -> showsText(decor, "用户名或密码有误"));
        assertFalse(login.isFinishing());
        // No user is stored after a refused login.
        assertNull(UserSession.getUserBean());
    }

    /** The password goes in the form body, not the URL; an empty answer (EOF) is asked again once per tap. */
    @Test
    public void logInSendsPasswordInBodyAndRetriesEmptyAnswerOnce() throws Exception {
        startServer();
        // Every request gets an empty body, which the client reads as end of stream.
        MockWebServer server = AppTestSupport.answering(r -> new MockResponse().setBody(""));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.et_username.setText("xiaoming");
            login.et_password.setText("abc123");
            login.btn_login.performClick();
            idleUntil(() -> showsText(login.getWindow().getDecorView(), "请检查网络连接"));
            // Idling a little longer after the message lets a third attempt, if one were sent, be
            // counted.
            idleFor(300);
            // One tap gives the first request plus exactly one retry.
            assertEquals(2, server.getRequestCount());
            RecordedRequest first = server.takeRequest();
            // The path is passed as the failure message so it shows if the check fails.
            assertFalse(first.getPath(), first.getPath().contains("abc123"));
            assertTrue(first.getBody().readUtf8().contains("password=abc123"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void registerFromProfileTab() throws Exception {
        startServer();
        MainActivity main = launch();
        MyPager my = Screens.myPager(main);
        my.rootView.findViewById(R.id.start_register).performClick();
        RegisterActivity register = next(main, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.username_met)).setText("newbie1");
        ((EditText) register.findViewById(R.id.password_met)).setText("abc123");
        // Submitting also logs the new account in, as the tab then shows.
        register.findViewById(R.id.login_submit_wwb).performClick();
        idleUntil(register::isFinishing);

        assertTrue(showsText(my.rootView, "账号：newbie1"));
        assertEquals("newbie1", UserSession.getDisplayName());
        // the server now holds the account: it logs in with that password
        newProcess();
        login("newbie1");
        assertEquals("newbie1", UserSession.getUsername());
    }

    @Test
    public void registerChecksItsFields() throws Exception {
        startAfterLauncher(); // started after the launcher, from the login screen's link
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.txRegist.performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        MaterialEditText username = register.findViewById(R.id.username_met);
        MaterialEditText password = register.findViewById(R.id.password_met);
        View submit = register.findViewById(R.id.login_submit_wwb);

        // A name that is too short produces both a toast and an error on the username field.
        username.setText("ab");
        password.setText("123456");
        click(submit);
        assertEquals("请正确填写注册信息", ShadowToast.getTextOfLatestToast());
        assertEquals("用户名长度必须大于或等于5", username.getError().toString());

        // A digits-only password fails the mix rule once the name passes.
        username.setText("xiaoming");
        click(submit);
        assertEquals("至少包含数字/字母/字符2种组合", password.getError().toString());

        // Valid fields with a name the server already holds: the error comes back from the server
        // and the screen stays open.
        password.setText("abc123");
        click(submit);
        idleUntil(() -> showsText(register.getWindow().getDecorView(), "用户已经存在"));
        assertEquals("用户已经存在", username.getError().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void autoLoginInNewProcess() throws Exception {
        startServer();
        login("xiaoming");
        // Memory is cleared and the database kept, so the stored login code alone has to sign the
        // user in again.
        newProcess();
        MainActivity main = launch();
        MyPager my = Screens.myPager(main);
        // Auto-login finishes after the tab appears, hence the wait.
        idleUntil(() -> showsText(my.rootView, "账号：xiaoming"));
        assertEquals("1", UserSession.getUserId());

        // a stale login code: the user is asked to log in again, auto-login is switched off
        KeyValueDBService.putEncryptString("auto_login_code", "stale", "user_login_code");
        newProcess();
        MainActivity main2 = launch();
        MyPager my2 = Screens.myPager(main2);
        // the tab's own requests, refused as well, toast their messages too, in any order
        idleUntil(() -> ShadowToast.showedToast("请重新登录"));
        // A refused code switches auto-login off, so the next start does not try it again.
        assertFalse(UserSession.isAutoLoginEnabled());
        assertFalse(UserSession.isLoggedIn());
        // The tab falls back to its login prompt.
        idleUntil(() -> my2.rootView.findViewById(R.id.user_login_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void logOutFromSettings() throws Exception {
        startServer();
        MainActivity main = launch();
        MyPager my = Screens.myPager(main);
        // Logging in after the tab exists checks that it updates in place.
        login("xiaoming");
        assertTrue(showsText(my.rootView, "小明"));
        my.rootView.findViewById(R.id.pager_my_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        settings.findViewById(R.id.logout_wwb).performClick();
        // Confirms in the dialog that the logout button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_tv).performClick();

        // Settings finishes at once, before any idling.
        assertTrue(settings.isFinishing());
        assertEquals(View.VISIBLE, my.rootView.findViewById(R.id.user_login_rl).getVisibility());
        assertFalse(UserSession.isLoggedIn());
        assertFalse(KeyValueDBService.getData("auto_login_sign", false));
        // The stored profile is emptied rather than removed.
        assertEquals("", KeyValueDBService.getValue("sp_user_bean"));
        // The username stays stored for the next login screen.
        assertEquals("xiaoming", KeyValueDBService.getEncryptString("app_username", "username_app"));
        // The logout request goes out in the background, so its hit count is polled.
        idleUntil(() -> StubServer.hits("user/logout") == 1);
    }

    /** LogoutDialog's close entry asks user/quit and ends the process with System.exit(0). */
    @Test
    public void quitFromSettings() throws Exception {
        startAfterLauncher();
        // Built directly, without MainActivity; startAfterLauncher's index keeps BaseActivity from
        // redirecting.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logout_wwb).performClick();
        View close = ShadowDialog.getLatestDialog().findViewById(R.id.close_app_tv);
        Screens.trapExit(close::performClick);
        // The first recorded exit status must be 0.
        assertEquals(0, (int) Screens.exits.get(0));
        // The quit request still reaches the server.
        idleUntil(() -> StubServer.hits("user/quit") == 1);
    }
}
