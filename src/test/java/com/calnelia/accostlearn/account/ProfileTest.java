/*
 * Robolectric tests of the profile tab (MyPager) and MyInfamationActivity against the stub server.
 * They cover editing the nickname, blocking avatar changes, showing the counts, sharing the app
 * text and opening the group dialog. The tab is reached through Screens.myPager and a user is
 * signed in with AppTestSupport.login. Results are checked in three places: the views, the stub
 * server's rows and request counts, and the key-value store. The nickname test also drives
 * MyInfamationActivity's lifecycle to its end, because leaving that screen is what updates the
 * tab.
 */
package com.calnelia.accostlearn.account;

import static com.calnelia.accostlearn.AppTestSupport.click;
import static com.calnelia.accostlearn.AppTestSupport.idleUntil;
import static com.calnelia.accostlearn.AppTestSupport.launch;
import static com.calnelia.accostlearn.AppTestSupport.login;
import static com.calnelia.accostlearn.AppTestSupport.showsText;
import static com.calnelia.accostlearn.AppTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.activity.MyInfamationActivity;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.core.IndexHolder;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.page.speechcraft.MyPager;
import com.calnelia.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A8-A12 on the profile tab (MyPager) and MyInfamationActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Finds the stub server's users row with that username; if none matches, an AssertionError
     * naming the user fails the test.
     */
    private static JsonObject serverUser(String username) {
        for (JsonObject u : StubServer.rows("users")) {
            if (username.equals(u.get("username").getAsString())) return u;
        }
        throw new AssertionError(username);
    }

    /** Types into MyInfamation's input dialog and confirms. */
    private static void answer(String text) {
        // Assumes the latest dialog is a MaterialDialog with an input field, so the cast fails if
        // anything else is on top.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void editNicknameShowsOnProfileTab() throws Exception {
        startServer();
        MainActivity main = launch();
        MyPager my = Screens.myPager(main);
        login("xiaoming");
        // The click starts MyInfamationActivity from the main activity; that same intent is used
        // to build the screen, so any extras it carries reach it.
        click(my.rootView.findViewById(R.id.my_infomation));
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        ActivityController<MyInfamationActivity> screen = Robolectric.buildActivity(MyInfamationActivity.class, intent).setup();
        MyInfamationActivity info = screen.get();
        assertEquals("小明", info.nicknameTV.getText().toString());
        assertEquals("北京大学", info.schoolTV.getText().toString());

        // Answering with the current nickname only shows a toast.
        click(info.findViewById(R.id.my_infomation_nickname));
        answer("小明");
        assertEquals("没有更改", ShadowToast.getTextOfLatestToast());

        click(info.findViewById(R.id.my_infomation_nickname));
        answer("聊天达人");
        // The label changes once the server has answered, so it is awaited before the server's
        // users row is checked for the new name.
        idleUntil(() -> "聊天达人".equals(info.nicknameTV.getText().toString()));
        assertEquals("聊天达人", serverUser("xiaoming").get("nickname").getAsString());

        // leaving the screen hands the changed user to the profile tab
        screen.pause().stop().destroy();
        assertTrue(showsText(my.rootView, "聊天达人"));
    }

    @Test
    public void avatarChangeIsDisabled() throws Exception {
        startServer();
        login("xiaoming");
        // The holder's index is set to 0 before the screen is built directly, without the
        // launcher.
        IndexHolder.getInstance().setIndex(0);
        MyInfamationActivity info = Robolectric.buildActivity(MyInfamationActivity.class).setup().get();
        click(info.findViewById(R.id.header_img));
        assertEquals("暂不支持头像更改！", ShadowToast.getTextOfLatestToast());
        // No avatar upload request is ever sent.
        assertEquals(0, StubServer.hits("user/update_avatar"));
    }

    @Test
    public void profileTabShowsCounts() throws Exception {
        startServer();
        MainActivity main = launch();
        MyPager my = Screens.myPager(main);
        login("laowang");
        TextView focus = my.rootView.findViewById(R.id.focus_count_tv);
        TextView fans = my.rootView.findViewById(R.id.fans_count_tv);
        TextView posts = my.rootView.findViewById(R.id.post_count_tv);
        // The labels are filled only after the counts request answers, so the wait covers both the
        // request and the fans label; after that the other labels and the stored user bean are
        // checked.
        idleUntil(() -> StubServer.hits("user_fans/fans_posts_count") > 0 && "1".equals(fans.getText().toString()));
        assertEquals("0", focus.getText().toString());
        assertEquals("1", posts.getText().toString());
        UserBean stored = KeyValueDBService.getData("user_bean", new UserBean());
        assertEquals(1, (int) stored.getFans_count());
        assertEquals("laowang", stored.getUsername());
    }

    @Test
    public void shareAppText() throws Exception {
        startServer();
        MainActivity main = launch();
        MyPager my = Screens.myPager(main);
        View share = my.rootView.findViewById(R.id.title_right_main_iv);
        // The first share happens before the server's text has been fetched, so it carries the
        // built-in text; the two expected strings differ, which shows that the second share uses
        // the fetched one.
        click(share);
        assertEquals("加入官方群：123456789，获取跟多话术资源和感情心得", sharedText(main));
        // the server's text is fetched meanwhile and shared the next time
        idleUntil(() -> !KeyValueDBService.getValue("share_app_info").isEmpty());
        click(share);
        assertEquals("加入官方群：123456789，获取更多话术资源和感情心得", sharedText(main));
    }

    private static String sharedText(MainActivity main) {
        // Sharing starts a chooser that wraps an ACTION_SEND intent, and the text is taken from
        // that inner intent. getNextStartedActivity removes the chooser from the queue, so each
        // call reads the next share.
        Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The QQ group dialog: its view (title_bar_left_back) is not in the tab's layout, so it is handed in. */
    @Test
    public void joinQqGroupDialog() throws Exception {
        startServer();
        MainActivity main = launch();
        MyPager my = Screens.myPager(main);
        // onClick picks its branch by view id, so a new View given that id reaches the dialog
        // branch.
        View unwired = new View(main);
        unwired.setId(R.id.title_bar_left_back);
        my.onClick(unwired);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("加入群聊", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent qq = Shadows.shadowOf(main).getNextStartedActivity();
        // The positive button starts an activity whose data is the QQ open-API URI.
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
    }
}
