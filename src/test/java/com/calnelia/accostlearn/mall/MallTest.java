/*
 * Drives the check-in, points, VIP, activation-code and mall screens through Robolectric against
 * StubServer, and checks what the screens show as well as what the server and KeyValueDBService
 * record. Each test starts the server and logs a user in, then launches MainActivity or builds one
 * screen on its own; a screen built alone is preceded by flash(). Replies arrive asynchronously,
 * so every check that depends on one waits with idleUntil on a condition. AppTestSupport.next
 * yields the screen of a given type that a click started. The order is therefore: server, login,
 * launch or build, click, wait.
 */
package com.calnelia.accostlearn.mall;

import static com.calnelia.accostlearn.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.activity.SpeechcraftContentActivity;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.mall.CheckInActivity;
import com.calnelia.accostlearn.activity.mall.MallActivity;
import com.calnelia.accostlearn.activity.mall.VipActivity;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.bean.UserIntegration;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.UserSession;
import com.calnelia.accostlearn.util.DateUtils;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.view.dialog.AmountDialog;
import com.calnelia.stubserver.StubServer;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points, VIP and mall (jobs M1-M5) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {

    /** The launcher's first step (it sets the screen index every screen checks), without MainActivity:
     *  its start is taken off the started list, so a later wait for a started screen isn't met by it. */
    private static void flash() {
        // getNextStartedActivity removes the MainActivity intent that FlashActivity queued, so it
        // cannot answer a later wait for a started screen.
        Shadows.shadowOf(Robolectric.buildActivity(FlashActivity.class).setup().get()).getNextStartedActivity();
    }

    private static String textOf(Activity a, int id) {
        // This throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the screen has no such view.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in, starts the app and opens the 个人 tab once its check-in state has come. */
    private static MainActivity myTab(String user) throws Exception {
        // The server starts before login, and login comes before launch, so the screen opens for a
        // logged-in user whose state the server already knows.
        startServer();
        login(user);
        MainActivity main = launch();
        showMyTab(main);
        return main;
    }

    /** M1, then M2's -11: the centre, opened after the 个人 tab's check-in, is refused a second one. */
    @Test
    public void checkInFromMyPager() throws Exception {
        MainActivity main = myTab("xiaohong");
        TextView button = main.findViewById(R.id.check_in_tv);
        // "签到" means the app has not recorded a check-in for today.
        assertEquals("签到", button.getText().toString());
        button.performClick();
        // Both halves must hold. The server's count goes from 0 to 10 for one check-in, and the
        // app has saved today's date in the stored user_bean. Waiting on the server alone could
        // read the button before the app updates it.
        idleUntil(() -> StubServer.points("xiaohong") == 10
                && DateUtils.getToday().equals(KeyValueDBService.getData("user_bean", new UserBean()).getLastCheckInDate()));
        assertEquals("已签到", button.getText().toString());
        // Once checked in, the button is disabled as well as relabelled.
        assertFalse(button.isClickable());

        // the centre, tapped before its week has loaded: the server refuses a second check-in
        main.findViewById(R.id.page_my_mall).performClick();
        CheckInActivity centre = next(main, CheckInActivity.class);
        centre.findViewById(R.id.check_in_st_tv).performClick();
        // The refusal toast, the week count, the points and the 已完成 mark arrive in separate
        // replies, so all four are awaited together.
        idleUntil(() -> ShadowToast.showedToast("用户已经签到") && "1 天".equals(textOf(centre, R.id.week_check_in_tv))
                && "10".equals(textOf(centre, R.id.my_integration_tv)) && showsText(root(centre), "已完成"));
        // The refused second check-in adds nothing: the count stays at 10, not 20.
        assertEquals(10, StubServer.points("xiaohong"));
    }

    /** M2, then M1's -11: the 个人 tab still offers 签到 after the centre's check-in; the server refuses it. */
    @Test
    public void checkInCentreShowsWeekActivitiesAndPoints() throws Exception {
        MainActivity main = myTab("xiaohong");
        main.findViewById(R.id.page_my_mall).performClick();
        CheckInActivity centre = next(main, CheckInActivity.class);
        // The activity list must be loaded before the header can be rebound and the rows counted.
        idleUntil(() -> showsText(root(centre), "每日签到") && showsText(root(centre), "发表话术")
                && showsText(root(centre), "去完成"));
        // No check-in yet, so the centre shows 0 points.
        assertEquals("0", textOf(centre, R.id.my_integration_tv));
        // the header bound again (scrolled off and back) reloads its week, not the activity list
        ((com.jude.easyrecyclerview.EasyRecyclerView) centre.findViewById(R.id.easyrecyclerView)).getRecyclerView().getAdapter().notifyItemChanged(0);
        // The second week_history hit comes from the rebind; the first came from the initial bind.
        idleUntil(() -> StubServer.hits("activity/week_history") == 2);
        idleFor(300);
        // The pause gives any late reload time to land. One 发表话术 row means the activity list was
        // not appended a second time.
        assertEquals(1, count(root(centre), "发表话术"));
        centre.findViewById(R.id.check_in_st_tv).performClick();
        idleUntil(() -> "10".equals(textOf(centre, R.id.my_integration_tv)));
        assertEquals("1 天", textOf(centre, R.id.week_check_in_tv));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.check_in_week_ll2).getVisibility());
        // xiaohong's points are stored under user_integration_db2; checkInCentreKeepsPointsPerUser
        // stores xiaoming's under db1.
        assertEquals(10L, (long) KeyValueDBService.getData("user_integration_db2", new UserIntegration()).getIntegration_count());

        // The 个人 tab was not told of the centre's check-in, so it still sends one. The server
        // refuses, and the tab shows 今天已经签到.
        main.findViewById(R.id.check_in_tv).performClick();
        idleUntil(() -> showsText(root(main), "今天已经签到"));
        // Still 10: the refusal awards no points.
        assertEquals(10, StubServer.points("xiaohong"));
    }

    /** The points count is kept per user: a second user on the same device gets their own. */
    @Test
    public void checkInCentreKeepsPointsPerUser() throws Exception {
        startServer();
        // No login here, so the first centre is a guest's.
        flash();
        // a guest's check-in is refused: the button comes back
        CheckInActivity guest = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        idleUntil(() -> showsText(root(guest), "每日签到"));
        guest.findViewById(R.id.check_in_st_tv).performClick();
        // The refused guest request gives the button back, which shows as it becoming clickable
        // again.
        idleUntil(() -> guest.findViewById(R.id.check_in_st_tv).isClickable());
        login("xiaoming");
        CheckInActivity first = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        // xiaoming's server-side count is 50, so the centre shows 50.
        idleUntil(() -> "50".equals(textOf(first, R.id.my_integration_tv)));
        login("xiaohong");
        CheckInActivity second = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        idleUntil(() -> showsText(root(second), "每日签到"));
        // The second user sees their own 0, not the 50 left on screen by xiaoming.
        idleUntil(() -> "0".equals(textOf(second, R.id.my_integration_tv)));
        assertEquals(50L, (long) KeyValueDBService.getData("user_integration_db1", new UserIntegration()).getIntegration_count());
        assertEquals(0L, (long) KeyValueDBService.getData("user_integration_db2", new UserIntegration()).getIntegration_count());
    }

    /** M3 for a VIP user: the expiry and plans show, and the app still treats the user as VIP afterwards. */
    @Test
    public void vipUserSeesExpiryAndStaysVip() throws Exception {
        startServer();
        // A 30-day VIP is what later gives the 30天后过期 notice.
        StubServer.makeVip("xiaoming", 30);
        login("xiaoming");
        MainActivity main = launch();
        // The category rows must have rendered before the activation entry and the 高手进阶 row are
        // used.
        idleUntil(() -> showsText(root(main), "高手进阶"));
        main.findViewById(R.id.activation_code_ll).performClick();
        VipActivity vip = next(main, VipActivity.class);
        idleUntil(() -> showsText(root(vip), "1个月") && showsText(root(vip), "￥80") && showsText(root(vip), "12个月"));
        assertEquals("30天后过期", textOf(vip, R.id.vip_notice_tv));
        // This leaves time for any later refresh of the user to run before the VIP state is
        // checked.
        idleFor(1000);
        assertTrue(UserSession.isVip());
        vip.finish();

        tapRow(root(main), "高手进阶");
        // For a VIP the paid category opens its content directly, with no login or VIP dialog in
        // between.
        assertEquals(SpeechcraftContentActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** M3 paying: login first; the plan's dialog leads to the pay page, which the server leaves unpaid. */
    @Test
    public void payingNeedsLoginAndLeavesUserUnpaid() throws Exception {
        startServer();
        flash();
        // The screen is built without a login, so the plans show to a guest.
        VipActivity guest = Robolectric.buildActivity(VipActivity.class).setup().get();
        idleUntil(() -> showsText(root(guest), "3个月"));
        assertEquals("用户未登录", textOf(guest, R.id.nickname_tv));
        guest.findViewById(R.id.open_vip_rl2).performClick();
        // A guest tapping a plan is sent to LoginActivity.
        next(guest, LoginActivity.class);

        login("xiaohong");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        idleUntil(() -> showsText(root(vip), "3个月"));
        vip.findViewById(R.id.open_vip_rl2).performClick();
        // The logged-in tap opens a confirmation MaterialDialog rather than starting a screen.
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否支付80元，开通话术部落3个月VIP", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // The order request is asynchronous, so the test waits until some screen has started
        // before taking it.
        idleUntil(() -> Shadows.shadowOf(vip).peekNextStartedActivity() != null);
        next(vip, WebContentActivity.class);
        // The pay page's URL reaches WebContentActivity through ObjectCache under
        // web_content_middle.
        String url = ((MiddleWebContent) ObjectCache.get("web_content_middle")).getUrl();
        // The "\\A" delimiter makes Scanner return the whole response body as one token.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("￥80") && page.contains("未支付"));
        assertFalse(UserSession.isVip());
        // Nothing was paid, so the notice shows no expiry.
        assertFalse(textOf(vip, R.id.vip_notice_tv).contains("后过期"));
    }

    /** M4: login first, an empty code is caught by the app, any code is refused by the server. */
    @Test
    public void activationCodeIsCheckedAndRefused() throws Exception {
        startServer();
        flash();
        VipActivity guest = Robolectric.buildActivity(VipActivity.class).setup().get();
        guest.findViewById(R.id.submitTv).performClick();
        next(guest, LoginActivity.class);

        login("xiaohong");
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.submitTv).performClick();
        // The empty code is refused at once, without waiting, because the check happens before any
        // request.
        assertTrue(showsText(root(vip), "激活码不能为空"));
        // This lets the looper run so the next click on submitTv is taken.
        idleFor(100);
        ((EditText) vip.findViewById(R.id.activation_code_et)).setText("8888-1234");
        vip.findViewById(R.id.submitTv).performClick();
        // Refusal is complete when the message shows and the submit button is clickable again.
        idleUntil(() -> showsText(root(vip), "激活码无效") && vip.findViewById(R.id.submitTv).isClickable());
        // The refused code is left in the field for the user to correct.
        assertEquals("8888-1234", textOf(vip, R.id.activation_code_et));
        assertFalse(UserSession.isVip());
    }

    /** M5: both mall screens (unreached) open their entries; AmountDialog checks its amount's format. */
    @Test
    public void mallScreensOpenEntriesAndCheckAmount() throws Exception {
        startServer();
        flash();
        // Two MallActivity classes, one in activity.mall and one in activity, are put through the
        // same checks.
        for (Class<? extends Activity> type : new Class[]{MallActivity.class, com.calnelia.accostlearn.activity.MallActivity.class}) {
            Activity mall = Robolectric.buildActivity(type).setup().get();
            // The entries are looked up only once they exist, so the first click does not meet a
            // null view.
            idleUntil(() -> mall.findViewById(R.id.vip_ll) != null && mall.findViewById(R.id.execute_tv) != null);
            assertTrue(showsText(root(mall), "商城中心"));
            mall.findViewById(R.id.vip_ll).performClick();
            assertEquals(VipActivity.class.getName(), Shadows.shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
            // This lets the looper run before the next entry is clicked.
            idleFor(100);
            mall.findViewById(R.id.check_in_ll).performClick();
            assertEquals(CheckInActivity.class.getName(), Shadows.shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
        }
        Activity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        idleUntil(() -> mall.findViewById(R.id.execute_tv) != null);
        mall.findViewById(R.id.execute_tv).performClick();
        AmountDialog dialog = (AmountDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnIncrease).performClick();
        dialog.findViewById(R.id.submit_tv).performClick();
        // After one tap on btnIncrease, submit toasts the amount 2 and closes the dialog.
        assertEquals("2", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        mall.findViewById(R.id.execute_tv).performClick();
        AmountDialog second = (AmountDialog) ShadowDialog.getLatestDialog();
        ((EditText) second.findViewById(R.id.etAmount)).setText("2x");
        second.findViewById(R.id.submit_tv).performClick();
        // "2x" is not a number, so the format error is toasted.
        assertTrue(ShadowToast.showedToast("输入的格式有误"));
        // The latest toast, after the format error, is 0, which is the amount that was submitted.
        assertEquals("0", ShadowToast.getTextOfLatestToast());
    }
}
