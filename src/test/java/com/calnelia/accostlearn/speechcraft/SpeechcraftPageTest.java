/*
 * Drives MainActivity's first and discover tabs, and the screens they start, against StubServer
 * and KeyValueDBService. It covers the header text, the category body cached under
 * /speech_craft_title/all_title, a category's phrase list behind its login and VIP gates,
 * publishing a phrase, and copying one line of it. Values are stored before launch, so each test
 * can tell whether the screen shows the stored copy or the server's answer. The publishing test
 * holds StubServer's running lock through reflection while a screen opens. It also reads
 * SpeechCraftPublishActivity's title1List the same way, to count the categories the screen kept.
 */
package com.calnelia.accostlearn.speechcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.LoginActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.activity.SpeechCraftPublishActivity;
import com.calnelia.accostlearn.activity.SpeechcraftContentActivity;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.bean.UserBean;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.stubserver.StubServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Categories on the first tab (S1), a category's phrases and VIP gate (S2), publishing (S6), copying (S9), the discover tab (S10). */
@RunWith(RobolectricTestRunner.class)
public class SpeechcraftPageTest {

    /** S1: the header text comes from the server over the stored one; the category body is kept for next time. */
    @Test
    public void categoriesAreCachedAndHeaderTextComesFromServer() throws Exception {
        AppTestSupport.startServer();
        // Stored header text, in two parts split by ';', that the server's text should replace.
        KeyValueDBService.putData("speechcraft_msg", "旧的提示;旧的更新");
        // A stored category body with an empty title1_list, so the categories that show must come
        // from the server.
        KeyValueDBService.putData("/speech_craft_title/all_title", "{\"code\":1,\"data\":{\"title1_list\":[]}}");
        MainActivity main = AppTestSupport.launch();
        View root = main.getWindow().getDecorView();
        AppTestSupport.await(root, "本周更新126条");
        assertTrue(AppTestSupport.showsText(root, "20万+恋爱话术拯救尬聊"));
        // The server's two texts are stored joined by ';', replacing the old pair.
        assertEquals("20万+恋爱话术拯救尬聊;本周更新126条", KeyValueDBService.getValue("speechcraft_msg"));
        AppTestSupport.await(root, "高手进阶");
        // The server's body, which contains 高手进阶, is now the stored copy for the next launch.
        assertTrue(KeyValueDBService.getValue("/speech_craft_title/all_title").contains("高手进阶"));
    }

    /** S1: with the server out of reach, the categories stored from the last answer are shown. */
    @Test
    public void storedCategoriesShowWhileServerIsUnreachable() throws Exception {
        AppTestSupport.startServer();
        // Port 9 is not expected to answer, so only the stored body can fill the list.
        UrlConfig.BaseUrl = "http://127.0.0.1:9/";
        KeyValueDBService.putData("/speech_craft_title/all_title", "{\"code\":1,\"data\":{\"title1_list\":"
                + "[{\"id\":7,\"title\":\"离线分类\",\"status\":1,\"title2List\":[{\"id\":701,\"title\":\"离线话术\",\"status\":1}]}]}}");
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.await(main.getWindow().getDecorView(), "离线话术");
        assertTrue(AppTestSupport.showsText(main.getWindow().getDecorView(), "离线分类"));
        // a server that answers no categories (a login asks anew): the stored ones go
        MockWebServer server = AppTestSupport.answering(r -> new MockResponse().setBody("{\"code\":1,\"data\":{\"title1_list\":[]}}"));
        try {
            // A UserBean posted on EventBus stands for a login and makes the tab ask for
            // categories again.
            EventBus.getDefault().post(new UserBean());
            // The empty answer clears the stored category from the screen.
            AppTestSupport.idleUntil(() -> !AppTestSupport.showsText(main.getWindow().getDecorView(), "离线话术"));
        } finally {
            server.shutdown();
        }
    }

    /** S2: a free category opens its phrases; the next page is empty. */
    @Test
    public void freeCategoryListsItsPhrases() throws Exception {
        AppTestSupport.startServer();
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.tapRow(main, "初次聊天");
        SpeechcraftContentActivity content = AppTestSupport.next(main, SpeechcraftContentActivity.class);
        View root = content.getWindow().getDecorView();
        AppTestSupport.await(root, "你好呀，看你朋友圈好像也喜欢旅行，最近去过哪里？");
        assertTrue(AppTestSupport.showsText(root, "早安，今天的天气和你的头像一样让人心情好。"));
        assertTrue(AppTestSupport.showsText(root, "初次聊天"));
        // The second page has no phrases, so the screen toasts 没有更多了.
        AppTestSupport.idleUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // The stored list holds only the two phrases of the first page.
        assertEquals(2, KeyValueDBService.getListData("speechcraft_101", SpeechCraft.class).size()); // the first page is kept
    }

    /** S2: a paid category asks to log in first, then for VIP; a VIP user (made so by the test) gets in. */
    @Test
    public void paidCategoryNeedsLoginThenVip() throws Exception {
        AppTestSupport.startServer();
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.tapRow(main, "高手进阶");
        // While logged out, a paid category asks to log in before anything else.
        assertTrue(AppTestSupport.dialogShows("当前功能需要登录，是否前往登录？"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.login("xiaoming");
        AppTestSupport.tapRow(main, "高手进阶");
        assertTrue(AppTestSupport.dialogShows("此话术为会员专享，是否前往开通？"));
        // A logged-in user without VIP gets the VIP dialog, and no screen starts.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // VIP is granted on the server before the login, so the login reports it.
        StubServer.makeVip("xiaohong", 30);
        AppTestSupport.login("xiaohong");
        AppTestSupport.tapRow(main, "高手进阶");
        SpeechcraftContentActivity content = AppTestSupport.next(main, SpeechcraftContentActivity.class);
        AppTestSupport.await(content.getWindow().getDecorView(), "你的笑容是我今天见过最好的风景，约会就从一杯咖啡开始吧。");
    }

    /** S6: publishing asks for content, sends a logged-out user to login, then stores the phrase;
     *  S9: its lines copy without the speaker and asides, the row opens the whole text. */
    @Test
    public void publishedPhraseIsListedAndItsLinesCopy() throws Exception {
        AppTestSupport.startServer();
        MainActivity main = AppTestSupport.launch();
        AppTestSupport.await(main.getWindow().getDecorView(), "初次聊天");
        // the stored categories show first (the server's answer is held till then), then the answer that they
        // are unchanged: each category once
        Field running = StubServer.class.getDeclaredField("running");
        running.setAccessible(true);
        Field categories = SpeechCraftPublishActivity.class.getDeclaredField("title1List");
        categories.setAccessible(true);
        SpeechCraftPublishActivity publish;
        // Inside the lock, the publish screen can show only the stored categories.
        synchronized (running.get(null)) {
            main.findViewById(R.id.conversation_change).performClick();
            SpeechCraftPublishActivity opened = AppTestSupport.next(main, SpeechCraftPublishActivity.class);
            AppTestSupport.await(opened.getWindow().getDecorView(), "初次聊天");
            publish = opened;
        }
        // One fetch came from MainActivity and a second from the publish screen, once the lock was
        // released.
        AppTestSupport.idleUntil(() -> StubServer.hits("speech_craft_title/all_title") == 2);
        AppTestSupport.idleFor(300);
        // The stored list and the unchanged answer give 2 categories, not 4: each is kept once.
        assertEquals(2, ((List<?>) categories.get(publish)).size());
        // stored categories that the server has changed since: its answer replaces them
        KeyValueDBService.putData("/speech_craft_title/all_title", "{\"code\":1,\"data\":{\"title1_list\":"
                + "[{\"id\":7,\"title\":\"旧分类\",\"status\":1,\"title2List\":[{\"id\":701,\"title\":\"旧话术\",\"status\":1}]}]}}");
        SpeechCraftPublishActivity stale;
        synchronized (running.get(null)) {
            main.findViewById(R.id.conversation_change).performClick();
            stale = AppTestSupport.next(main, SpeechCraftPublishActivity.class);
            AppTestSupport.await(AppTestSupport.root(stale), "旧话术");
        }
        // The third fetch comes from the second publish screen.
        AppTestSupport.idleUntil(() -> StubServer.hits("speech_craft_title/all_title") == 3);
        AppTestSupport.idleFor(300);
        // The server's 2 categories replace the stale one instead of being added to it, which
        // would give 3.
        assertEquals(2, ((List<?>) categories.get(stale)).size());
        assertTrue(AppTestSupport.showsText(publish.getWindow().getDecorView(), "发表话术"));
        TextView content = publish.findViewById(R.id.speechcraft_content_et);
        publish.findViewById(R.id.title_bar_publish).performClick();
        // Empty content is refused locally with a toast.
        assertEquals("话术内容不能为空！", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper has run

        // <br> in the content becomes a line break in the listed phrase.
        content.setText("男：周末有空吗？<br>女：看情况（笑）");
        publish.findViewById(R.id.title_bar_publish).performClick();
        AppTestSupport.idleUntil(() -> Shadows.shadowOf(publish).peekNextStartedActivity() != null);
        // A logged-out publish opens LoginActivity instead of sending the phrase.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.login("xiaoming");
        publish.findViewById(R.id.title_bar_publish).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.dialogShows("话术发布成功"));
        // After a successful publish, the content field is cleared.
        assertEquals("", content.getText().toString());

        AppTestSupport.tapRow(main, "初次聊天");
        SpeechcraftContentActivity list = AppTestSupport.next(main, SpeechcraftContentActivity.class);
        TextView phrase = AppTestSupport.await(list.getWindow().getDecorView(), "男：周末有空吗？\n女：看情况（笑）");
        tapLine(phrase, "女：看情况（笑）");
        // The copy drops the speaker prefix 女： and the bracketed aside （笑）, so only 看情况 is copied.
        assertEquals("复制：看情况", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("看情况", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppTestSupport.row(phrase).performClick();
        // A tap on the row itself opens a dialog with the whole phrase.
        assertTrue(AppTestSupport.dialogShows("男：周末有空吗？\n女：看情况（笑）"));
        ShadowDialog.getLatestDialog().findViewById(R.id.close_dialog_tv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** S10: the 我的话术 tab of the discover page lists the phrases of post type 2. */
    @Test
    public void discoverTabListsPostedPhrases() throws Exception {
        AppTestSupport.startServer();
        MainActivity main = AppTestSupport.launch();
        ViewPager tabs = main.findViewById(R.id.main_vp);
        AppTestSupport.idleUntil(() -> tabs.getAdapter() != null);
        // Index 1 of the main pager is the discover page. Its inner pager exists only after that
        // page has been created.
        tabs.setCurrentItem(1);
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.actRecordVp) != null);
        ((ViewPager) main.findViewById(R.id.actRecordVp)).setCurrentItem(2);
        AppTestSupport.await(main.getWindow().getDecorView(), "晚安之前，能不能先陪我聊五分钟？");
        // A phrase of another post type is not listed.
        assertFalse(AppTestSupport.showsText(main.getWindow().getDecorView(), "我掐指一算，你今天会遇到一个有趣的人，比如我。"));
    }

    /** Taps the line of a phrase (each line is a span of its own). */
    private static void tapLine(TextView tv, String line) {
        // The text must be a Spanned, otherwise the cast throws.
        Spanned text = (Spanned) tv.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Each ClickableSpan is matched by the exact text it covers. The first whose text
            // equals the line is clicked.
            if (line.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(tv);
                return;
            }
        }
        // No span covered exactly that line.
        throw new AssertionError("no line " + line);
    }
}
