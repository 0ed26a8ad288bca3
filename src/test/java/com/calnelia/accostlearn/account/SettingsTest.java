/*
 * Robolectric tests of the account flows under the settings screen: changing the password with a
 * captcha, the version check, the app documents, feedback, the floating search switch, and the
 * older settings screen. Each test starts the stub server and usually opens SettingActivity
 * through settings(). AppTestSupport.next then follows each click into the activity it started.
 * The checks read toasts, view state, the key-value store and the stub server's tables, request
 * counts and issued captchas. versionCheck also changes the stub server's private tables by
 * reflection, so the next version check finds a newer release.
 */
package com.calnelia.accostlearn.account;

import static com.calnelia.accostlearn.AppTestSupport.click;
import static com.calnelia.accostlearn.AppTestSupport.idleUntil;
import static com.calnelia.accostlearn.AppTestSupport.launch;
import static com.calnelia.accostlearn.AppTestSupport.login;
import static com.calnelia.accostlearn.AppTestSupport.newProcess;
import static com.calnelia.accostlearn.AppTestSupport.next;
import static com.calnelia.accostlearn.AppTestSupport.showsText;
import static com.calnelia.accostlearn.AppTestSupport.startServer;
import static com.calnelia.accostlearn.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.AppVersionActivity;
import com.calnelia.accostlearn.activity.FeedBackActivity;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.setting.ChangePasswordActivity;
import com.calnelia.accostlearn.activity.setting.SecurityAccountManagerActivity;
import com.calnelia.accostlearn.activity.setting.SettingActivity;
import com.calnelia.accostlearn.core.IndexHolder;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.lzf.easyfloat.EasyFloat;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** A7, A13-A16 from the settings screen, and the older, unreached activity/SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Settings as the profile tab opens it, after the launcher. */
    private static SettingActivity settings() {
        IndexHolder.getInstance().setIndex(0);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void changePasswordWithCaptcha() throws Exception {
        startServer();
        login("xiaoming");
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.pager_setting_sam));
        SecurityAccountManagerActivity security = next(settings, SecurityAccountManagerActivity.class);
        click(security.findViewById(R.id.asm_change_password_rl));
        ChangePasswordActivity change = next(security, ChangePasswordActivity.class);
        ImageView image = change.findViewById(R.id.cp_captcha_image_iv);
        // Drawables loaded from the same resource share one ConstantState, so the captcha counts
        // as loaded once the image no longer holds the loading image's state.
        Drawable.ConstantState loading = change.getResources().getDrawable(R.drawable.img_loading).getConstantState();
        idleUntil(() -> image.getDrawable().getConstantState() != loading);
        MaterialEditText oldPwd = change.findViewById(R.id.cp_old_password_met);
        MaterialEditText newPwd = change.findViewById(R.id.cp_new_password_met);
        EditText captcha = change.findViewById(R.id.cp_new_captcha_code_met);
        View submit = change.findViewById(R.id.login_submit_wwb);

        // the code's own checks: nothing is sent
        newPwd.setText("123456");
        click(submit);
        assertEquals("至少包含数字/字母/字符2种组合", newPwd.getError().toString());
        newPwd.setText("xyz789");
        click(submit);
        assertEquals("旧密码不能为空", oldPwd.getError().toString());
        assertEquals(0, StubServer.hits("user/update_pwd"));

        // a wrong captcha: the server's message, and a new captcha
        oldPwd.setText("abc123");
        captcha.setText("x");
        click(submit);
        // A wrong captcha gives the server's error toast and a reload of the captcha, so the
        // captcha endpoint has been hit twice (once at open and once after the error).
        idleUntil(() -> "验证码错误".equals(toast()) && StubServer.hits("captcha") == 2);
        assertFalse(change.isFinishing());

        // The stub server's list of issued captchas is awaited until it holds exactly one, and
        // that current code is typed in.
        idleUntil(() -> StubServer.captchas().size() == 1);
        captcha.setText(StubServer.captchas().get(0));
        click(submit);
        idleUntil(() -> "更改密码成功".equals(toast()));
        assertTrue(change.isFinishing());

        // the server holds the new password
        newProcess();
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        loginScreen.et_password.setText("xyz789");
        loginScreen.btn_login.performClick();
        idleUntil(loginScreen::isFinishing);
        assertEquals("xiaoming", UserSession.getUsername());
    }

    @Test
    public void versionCheck() throws Exception {
        startServer();
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.app_version_ll));
        AppVersionActivity version = next(settings, AppVersionActivity.class);
        // The installed version is shown, and a check keeps the progress view visible until the
        // server answers that there is no newer version.
        assertTrue(showsText(version.getWindow().getDecorView(), "1.0"));
        View progress = version.findViewById(R.id.view_progress);
        version.findViewById(R.id.version_info_ll).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        idleUntil(() -> "暂未发现新版本".equals(toast()));
        assertEquals(View.GONE, progress.getVisibility());

        // the server publishes version 2: it is offered
        Field running = StubServer.class.getDeclaredField("running");
        Field tables = StubServer.class.getDeclaredField("tables");
        running.setAccessible(true);
        tables.setAccessible(true);
        JsonObject app = ((Map<String, List<JsonObject>>) tables.get(running.get(null))).get("app").get(0);
        app.addProperty("version_code", 2);
        app.addProperty("new_version", "2.0");
        click(version.findViewById(R.id.version_info_ll));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "是否升级到2.0版本？".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void appDocumentsOpenFromVersionAndLoginScreens() throws Exception {
        startServer();
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.app_version_ll));
        AppVersionActivity version = next(settings, AppVersionActivity.class);
        click(version.findViewById(R.id.software_protocol_ll));
        assertDocument(next(version, WebContentActivity.class), "用户协议", "html/app/app_agreement.html");
        click(version.findViewById(R.id.instructions_ll));
        assertDocument(next(version, WebContentActivity.class), "使用须知", "html/app/app_apply_agreement.html");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.about_us_tv));
        assertDocument(next(login, WebContentActivity.class), "关于我们", "html/app/app_about_us.html");
    }

    /**
     * Checks the title and that the web view loaded the base URL plus the path, then fetches that
     * URL from the stub server; the \A delimiter reads the whole stream as one token, so the check
     * covers the full page.
     */
    private static void assertDocument(WebContentActivity web, String title, String path) throws Exception {
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        String url = Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.x5_webview)).getLastLoadedUrl();
        assertEquals(UrlConfig.BaseUrl + path, url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<html>"));
        }
    }

    @Test
    public void feedbackIsSent() throws Exception {
        startServer();
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.feedback));
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.feedback_submit_wwb);
        // An empty submission is rejected with a toast, and the screen stays open.
        click(submit);
        assertEquals("输入内容才能让我们更快改善！", toast());

        ((EditText) feedback.findViewById(R.id.input_feedback_ev)).setText("搜索能再快一点吗");
        ((org.angmarch.views.NiceSpinner) feedback.findViewById(R.id.nice_spinner1)).setSelectedIndex(1);
        click(submit);
        idleUntil(() -> "谢谢您的反馈，我们会及时处理".equals(toast()));
        assertTrue(feedback.isFinishing());
        JsonObject row = StubServer.rows("feedbacks").get(0);
        assertEquals("搜索能再快一点吗", row.get("content").getAsString());
        assertEquals("问题反馈", row.get("type").getAsString());
    }

    /** The first-run question on MainActivity (while "ini_app" is not set). */
    private static AlertDialog floatQuestion() {
        // All shown dialogs are scanned, since the question may not be the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "是否开启悬浮搜索？".equals(Shadows.shadowOf((AlertDialog) d).getMessage().toString())) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no float question");
    }

    @Test
    public void floatSearchOnAtFirstStartThenOffInSettings() throws Exception {
        startServer();
        // Overlay permission is granted and ini_app is false, so the launch asks the first-run
        // question.
        ShadowSettings.setCanDrawOverlays(true);
        KeyValueDBService.putData("ini_app", false);
        MainActivity main = launch();
        click(floatQuestion().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(KeyValueDBService.getData("open_main_float", false));
        View floatView = EasyFloat.getAppFloatView("speechcraft_float");
        assertNotNull(floatView);
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.float_rl).getVisibility());

        SettingActivity settings = settings();
        SwitchCompat sw = settings.findViewById(R.id.open_float_sc);
        assertTrue(sw.isChecked());
        // Each switch click updates open_main_float and the float's visibility; the second click
        // brings it back.
        sw.performClick();
        assertFalse(KeyValueDBService.getData("open_main_float", true));
        assertEquals(View.GONE, floatView.findViewById(R.id.float_rl).getVisibility());
        sw.performClick();
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.float_rl).getVisibility());
    }

    @Test
    public void floatSearchWithoutOverlayPermission() throws Exception {
        startServer();
        ShadowSettings.setCanDrawOverlays(false);
        KeyValueDBService.putData("ini_app", false);
        MainActivity main = launch();
        click(floatQuestion().getButton(DialogInterface.BUTTON_POSITIVE));
        // Without overlay permission, accepting starts the overlay-permission settings screen for
        // a result; a cancelled result gives the failure toast, and no float view is created.
        idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent ask = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        Shadows.shadowOf(main).receiveResult(ask, android.app.Activity.RESULT_CANCELED, null);
        idleUntil(() -> "开启失败".equals(toast()));
        assertEquals(null, EasyFloat.getAppFloatView("speechcraft_float"));
    }

    /** The older settings screen: nothing starts it, it works when started. */
    @Test
    public void olderSettingsScreenLogsOut() throws Exception {
        startServer();
        login("xiaoming");
        IndexHolder.getInstance().setIndex(0);
        com.calnelia.accostlearn.activity.SettingActivity old =
                Robolectric.buildActivity(com.calnelia.accostlearn.activity.SettingActivity.class).setup().get();
        assertTrue(showsText(old.getWindow().getDecorView(), "个人设置"));
        click(old.findViewById(R.id.feedback));
        next(old, FeedBackActivity.class);
        click(old.findViewById(R.id.logout_wwb));
        // Logging out is confirmed through the dialog's logout_tv. The screen then finishes,
        // auto-login is turned off and exactly one logout request reaches the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.logout_tv).performClick();
        assertTrue(old.isFinishing());
        assertFalse(UserSession.isAutoLoginEnabled());
        idleUntil(() -> StubServer.hits("user/logout") == 1);
    }
}
