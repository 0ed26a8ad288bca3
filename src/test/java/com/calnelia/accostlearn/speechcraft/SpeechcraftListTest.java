/*
 * Drives SpeechCraftActivity, the tabs of one category's phrases, through Robolectric and
 * StubServer. Tabs and rows load; a row's edit icon opens SpeechCraftPublishActivity to propose a
 * correction, which the server records among its alters rows; a row's star collects and uncollects
 * the phrase. openTabs builds the screen directly for category 1. star() waits for the first
 * phrase's row and returns its star, so every lookup waits for rows to load. The publish screen
 * can also be fed a phrase through ObjectCache under speechcraft_alter, which the first test does
 * by hand for its last case.
 */
package com.calnelia.accostlearn.speechcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.SpeechCraftActivity;
import com.calnelia.accostlearn.activity.SpeechCraftPublishActivity;
import com.calnelia.accostlearn.activity.SpeechCraftSearchActivity;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The category tabs screen (S3), a correction proposed from its rows (S7), collecting a phrase (S8). */
@RunWith(RobolectricTestRunner.class)
public class SpeechcraftListTest {

    /** S3 + S7: tabs of category 1; its first tab lists phrases; a row's edit icon proposes a correction; the search icon. */
    @Test
    public void tabsListPhrasesAndRowsProposeCorrections() throws Exception {
        // Starts the server and runs the launcher step, so SpeechCraftActivity can be built on its
        // own.
        AppTestSupport.startAfterLauncher();
        SpeechCraftActivity tabs = openTabs();
        View root = tabs.getWindow().getDecorView();
        AppTestSupport.await(root, "幽默开场");
        assertTrue(AppTestSupport.showsText(root, "初次聊天"));
        // AppTestSupport.row climbs from the phrase's text to the list row that holds its edit
        // icon and star.
        View row = AppTestSupport.row(AppTestSupport.await(root, "早安，今天的天气和你的头像一样让人心情好。"));
        row.findViewById(R.id.change_iv).performClick();

        SpeechCraftPublishActivity edit = AppTestSupport.next(tabs, SpeechCraftPublishActivity.class);
        TextView content = edit.findViewById(R.id.speechcraft_content_et);
        assertEquals("更改话术", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("早安，今天的天气和你的头像一样让人心情好。", content.getText().toString());
        content.setText("");
        edit.findViewById(R.id.title_bar_publish).performClick();
        // With empty content, publishing is refused, and the screen is still open after the pause.
        AppTestSupport.idleFor(300);
        assertFalse(edit.isFinishing());
        content.setText("早安，今天的阳光和你的笑一样好看。");
        edit.findViewById(R.id.title_bar_publish).performClick();
        // Valid content is sent, and the screen closes once the server accepts it.
        AppTestSupport.idleUntil(edit::isFinishing);
        assertEquals("提交成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // the categories are stored now: a phrase of the second tab keeps its own subcategory
        ((ViewPager) tabs.findViewById(R.id.actRecordVp)).setCurrentItem(1);
        AppTestSupport.row(AppTestSupport.await(root, "我掐指一算，你今天会遇到一个有趣的人，比如我。")).findViewById(R.id.change_iv).performClick();
        SpeechCraftPublishActivity second = AppTestSupport.next(tabs, SpeechCraftPublishActivity.class);
        TextView subcategory = second.findViewById(R.id.nice_spinner1);
        // The subcategory spinner is filled asynchronously, so it is read only once it has text.
        AppTestSupport.idleUntil(() -> subcategory.getText().length() > 0);
        assertEquals("幽默开场", subcategory.getText().toString());
        ((TextView) second.findViewById(R.id.speechcraft_content_et)).setText("我掐指一算，你今天会遇到一个有趣的人。");
        second.findViewById(R.id.title_bar_publish).performClick();
        AppTestSupport.idleUntil(second::isFinishing);
        // The server's first alters row records phrase id 3 with a null title2_id.
        JsonObject alter = StubServer.rows("alters").get(0);
        assertEquals("3", alter.get("speechcraft_id").getAsString());
        assertTrue(alter.get("title2_id").isJsonNull());
        // picked by hand, another category shows its own first subcategory
        AppTestSupport.row(AppTestSupport.find(root, "我掐指一算，你今天会遇到一个有趣的人，比如我。")).findViewById(R.id.change_iv).performClick();
        SpeechCraftPublishActivity third = AppTestSupport.next(tabs, SpeechCraftPublishActivity.class);
        TextView picked = third.findViewById(R.id.nice_spinner1);
        AppTestSupport.idleUntil(() -> "幽默开场".equals(picked.getText().toString()));
        // Opening the first spinner and picking position 1 in its popup list changes the category.
        // The second spinner then shows that category's first subcategory.
        third.findViewById(R.id.nice_spinner).performClick();
        ((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        assertEquals("邀约吃饭", picked.getText().toString());
        third.finish();
        // a phrase of no known subcategory: the correction goes without one
        SpeechCraft phrase = new SpeechCraft();
        phrase.setId("1");
        phrase.setContent("你好呀，最近去过哪里？");
        ObjectCache.put("speechcraft_alter", phrase);
        // The publish screen, built directly, takes its phrase from the ObjectCache entry set just
        // above.
        SpeechCraftPublishActivity unknown = Robolectric.buildActivity(SpeechCraftPublishActivity.class).setup().get();
        // Publishing waits until the subcategory spinner has text, so the screen is ready.
        AppTestSupport.idleUntil(() -> ((TextView) unknown.findViewById(R.id.nice_spinner1)).getText().length() > 0);
        unknown.findViewById(R.id.title_bar_publish).performClick();
        AppTestSupport.idleUntil(unknown::isFinishing);
        // A phrase that belongs to no known subcategory is still accepted, with title2_id null.
        assertTrue(StubServer.rows("alters").get(0).get("title2_id").isJsonNull());
        // The right title icon starts SpeechCraftSearchActivity.
        tabs.findViewById(R.id.title_right_main_iv).performClick();
        assertEquals(SpeechCraftSearchActivity.class.getName(), Shadows.shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
    }

    /** S8: the star asks a logged-out user to log in; logged in, it collects (the server marks the phrase
     *  collected) and uncollects; a refused request says so and unchecks it. */
    @Test
    public void starCollectsAPhrase() throws Exception {
        AppTestSupport.startAfterLauncher();
        SpeechCraftActivity tabs = openTabs();
        ShineButton star = star(tabs);
        star.performClick();
        // While logged out, the star toasts a login request and stays unchecked.
        assertEquals("请登录后再收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(star.isChecked());
        ((RecyclerView) AppTestSupport.row(star).getParent()).getAdapter().notifyDataSetChanged();
        AppTestSupport.idleFor(100);
        assertFalse(star(tabs).isChecked()); // the row is not marked collected either
        AppTestSupport.login("xiaoming");
        // The same star, clicked after login, sends a real collect request.
        star.performClick();
        AppTestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A freshly opened screen marks the star from the server's data, so it comes up checked.
        ShineButton again = star(openTabs());
        assertTrue(again.isChecked());
        again.performClick();
        AppTestSupport.idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After reset the server no longer accepts the session, so the next request is refused.
        StubServer.reset(); // the server forgets the login: collecting fails and the star goes back
        again.performClick();
        AppTestSupport.idleUntil(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed request unchecks the star that the click had checked.
        assertFalse(again.isChecked());
    }

    /** SpeechCraftActivity, which nothing starts, for category 1. */
    private static SpeechCraftActivity openTabs() {
        // title_id 1 selects the category whose tabs and phrases the tests expect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeechCraftActivity.class).putExtra("title_id", 1);
        return Robolectric.buildActivity(SpeechCraftActivity.class, intent).setup().get();
    }

    private static ShineButton star(SpeechCraftActivity tabs) throws Exception {
        // await waits for the phrase to show before its row's star is taken.
        return AppTestSupport.row(AppTestSupport.await(tabs.getWindow().getDecorView(), "早安，今天的天气和你的头像一样让人心情好。")).findViewById(R.id.collection_sb);
    }
}
