/*
 * Robolectric tests drive the app's social feed screens against a stub server, each one starting
 * the server, launching the main activity, optionally logging in, and then walking from screen to
 * screen. A tap only records the intent it asked for, and `follow` builds the target activity from
 * that intent and keeps it in a static field for later result delivery and extra checks. Outcomes
 * are checked through text in the view tree, the latest toast or dialog, and a direct GET through
 * the app's own HTTP client that reads back what the server stored. A few tests take a
 * MockWebServer from `answering` to serve empty, refused or failing answers and always shut it
 * down in a `finally` block.
 */
package com.calnelia.accostlearn.feed;

import static com.calnelia.accostlearn.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.CollectionActivity;
import com.calnelia.accostlearn.activity.CommentDetailActivity;
import com.calnelia.accostlearn.activity.FeedContentActivity;
import com.calnelia.accostlearn.activity.HomepagerActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.activity.PublishActivity;
import com.calnelia.accostlearn.activity.RelativeMeActivity;
import com.calnelia.accostlearn.activity.UserFansActivity;
import com.calnelia.accostlearn.adapter.holder.RelativeMeViewHolder;
import com.calnelia.accostlearn.bean.Feed;
import com.calnelia.accostlearn.bean.RelativeMe;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.view.viewpagerheaderlayout.SpeechCraftFragment;
import com.calnelia.stubserver.StubServer;
import com.daimajia.swipe.SwipeLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Social feed jobs F1-F12: homepage, follows, feed post, likes, comments, replies, collections, related-to-me, publish. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Text of the first post on user 1's homepage; its appearance tells a test that the feed list
     * has loaded, and it locates the row to tap.
     */
    private static final String POST1 = "今天用部落的话术成功约到了喜欢的人！";
    /**
     * Set by `start` and read by `openFromMy`, so `start` must run first in every test that opens
     * screens from the personal tab.
     */
    private MainActivity main;

    /**
     * The server comes up before the app launches and login happens after it; a null user leaves
     * the session as a guest, which the like and collect tests use to reach their login-required
     * branches.
     */
    private void start(String user) throws Exception {
        startServer();
        main = launch();
        if (user != null) login(user);
    }

    /** Taps an entry of the "个人" tab and starts the screen it asks for. */
    private <T extends Activity> T openFromMy(int entryId, Class<T> type) throws Exception {
        showMyTab(main);
        main.findViewById(entryId).performClick();
        // The click starts nothing under Robolectric; it only queues an intent, which `follow`
        // turns into a running activity.
        return follow(main, type);
    }

    /** Starts the activity that `from` asked for last, with its intent. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // This removes the intent from the shadow's queue, so each started activity can be
        // followed only once; a second call for the same click finds nothing.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        // Checking the target class before building gives a clear failure when a tap opens the
        // wrong screen.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Kept so `repliesReturnTheNewCount` can hand a result back under the same request intent
        // and `relatedToMeWithReply` can read its extras.
        lastIntent = next;
        // `setup()` takes the activity through create, start, resume and visible, so its first
        // load is already under way when this returns.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Static and shared by all tests; each test writes it through `follow` before reading it, so
     * no value carries over usefully between tests.
     */
    private static Intent lastIntent;

    private static Intent intent(Class<?> type, String key, String value) {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
        // A null key yields an intent with no extras, which the tests use to check how a screen
        // reacts to a missing uid.
        if (key != null) i.putExtra(key, value);
        return i;
    }

    /** Clicks the list row (the first ancestor with a click listener) that shows this text. */
    private static void clickRow(View root, String text) {
        // Rows usually put the listener on a container rather than on the text view, so the loop
        // climbs from the matching view to the nearest ancestor that has one.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Clicks the link of a spanned text whose covered text contains `part`. */
    private static void clickSpan(TextView tv, String part) {
        // Assumes the view holds spanned text; a plain string here throws a ClassCastException
        // instead of failing the assertion.
        Spanned s = (Spanned) tv.getText();
        for (ClickableSpan c : s.getSpans(0, s.length(), ClickableSpan.class)) {
            // Matches on the text the span covers, not on the whole view text, and the first
            // matching span wins.
            if (s.subSequence(s.getSpanStart(c), s.getSpanEnd(c)).toString().contains(part)) {
                c.onClick(tv);
                return;
            }
        }
        // Reached only when no span covers the wanted text.
        fail("no link " + part);
    }

    private static boolean toast(String text) {
        // Only the newest toast is compared, so an older identical toast still satisfies it;
        // `commentOnPost` counts toasts to tell a fresh one from a stale one.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The bottom comment input: types the text and taps 发布. */
    private static void typeComment(AppCompatActivity a, String text) throws Exception {
        // The bottom dialog is shown asynchronously after the input is tapped, so both the
        // fragment and its inflated view must exist before the text is typed.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("BottomDialog") != null
                && ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView() != null);
        View v = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("BottomDialog")).getView();
        ((EditText) v.findViewById(R.id.input_comment_tv)).setText(text);
        v.findViewById(R.id.input_comment_publish_tv).performClick();
    }

    /** A GET to the replacement server through the app's own client (its session and login). */
    private static String server(String path) throws Exception {
        OkHttpClient c = (OkHttpClient) RetrofitProvider.getRetrofit().callFactory();
        // Going through the Retrofit call factory reuses the app's client and its login session,
        // so server answers reflect the logged-in user. The call is synchronous.
        return c.newCall(new Request.Builder().url(StubServer.baseUrl() + path).build()).execute().body().string();
    }

    /**
     * Waiting for a comment text as well as the post makes sure the comment list is filled before
     * a caller clicks inside it.
     */
    private FeedContentActivity openPost1() throws Exception {
        HomepagerActivity home = openFromMy(R.id.homepage, HomepagerActivity.class);
        idleUntil(() -> showsText(root(home), POST1));
        clickRow(root(home), POST1);
        FeedContentActivity a = follow(home, FeedContentActivity.class);
        idleUntil(() -> showsText(root(a), "恭喜恭喜！"));
        return a;
    }

    // F1
    @Test
    public void homepageShowsUserCountsAndFeeds() throws Exception {
        start("xiaoming");
        HomepagerActivity a = openFromMy(R.id.homepage, HomepagerActivity.class);
        idleUntil(() -> showsText(root(a), "小明") && showsText(root(a), POST1) && showsText(root(a), "1")); // the counts come with their own answer
        // Tab 1 and tab 2 load their own lists when selected; `false` switches pages without the
        // scroll animation.
        ViewPager tabs = a.findViewById(R.id.vhl_viewpager);
        tabs.setCurrentItem(1, false);
        idleUntil(() -> showsText(root(a), "如何自然地开启话题"));
        tabs.setCurrentItem(2, false);
        idleUntil(() -> showsText(root(a), "晚安之前，能不能先陪我聊五分钟？"));

        // Without a uid the homepage shows a login toast and finishes during setup, so both checks
        // hold right after `setup()`.
        Activity none = Robolectric.buildActivity(HomepagerActivity.class, intent(HomepagerActivity.class, null, null)).setup().get();
        assertTrue(toast("请先登录再查看"));
        assertTrue(none.isFinishing());
    }

    /** F1: the phrase tab asks once more after an empty answer (EOF), then stops; a refused first page says why. */
    @Test
    public void phraseTabRetriesEmptyAnswerOnceAndShowsRefusal() throws Exception {
        startServer();
        // A one-element array lets the response lambda read a body the test changes later, from
        // empty to a refusal.
        String[] body = {""};
        MockWebServer server = answering(r -> new MockResponse().setBody(body[0]));
        try {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            SpeechCraftFragment tab = new SpeechCraftFragment();
            tab.setUserId("1");
            // A bare host activity holds the tab, and `commitNow` attaches it at once so
            // `loadData` finds its views.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.loadData();
            idleFor(1000);
            // Two requests mean the first plus exactly one retry after the empty body; the
            // one-second idle leaves time for a third request if retries did not stop.
            assertEquals(2, server.getRequestCount());
            body[0] = "{\"code\":-1,\"message\":\"请求出错\"}";
            tab.onLoadMore();
            idleUntil(() -> toast("请求出错"));
            // The progress view must be hidden after the refusal rather than left spinning.
            assertEquals(View.GONE, tab.getView().findViewById(R.id.view_progress).getVisibility());
        } finally {
            server.shutdown();
        }
    }

    // F3
    @Test
    public void followsListOpensHomepage() throws Exception {
        start("xiaoming");
        UserFansActivity a = openFromMy(R.id.my_focus_ll, UserFansActivity.class);
        idleUntil(() -> showsText(root(a), "老王"));
        assertTrue(showsText(root(a), "我的关注"));
        clickRow(root(a), "老王");
        // The follows row passes the followed user's id as the `uid` extra; the homepage is not
        // built here.
        assertEquals("3", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("uid"));

        // With no extras the list shows an error dialog and finishes.
        Activity none = Robolectric.buildActivity(UserFansActivity.class, intent(UserFansActivity.class, null, null)).setup().get();
        idleUntil(() -> dialogShows("传入参数错误"));
        assertTrue(none.isFinishing());
    }

    // F2
    @Test
    public void followFromFansList() throws Exception {
        start("xiaoming");
        UserFansActivity fans = openFromMy(R.id.fans_ll, UserFansActivity.class);
        idleUntil(() -> showsText(root(fans), "小红"));
        clickRow(root(fans), "小红");
        HomepagerActivity a = follow(fans, HomepagerActivity.class);
        // This label means the viewer does not yet follow this user.
        idleUntil(() -> showsText(root(a), "+   关注"));
        a.findViewById(R.id.focus_btn).performClick();
        idleUntil(() -> dialogShows("关注成功"));
        assertTrue(showsText(root(a), "已关注"));
        // The server's count answer for uid 2 must now mark the current user as a follower.
        assertTrue(server("user_fans/fans_home_page_count?uid=2").contains("\"current_user_focus\":1"));

        // On the user's own homepage the follow request fails, and the button keeps its unfollowed
        // label.
        HomepagerActivity own = openFromMy(R.id.homepage, HomepagerActivity.class);
        idleUntil(() -> showsText(root(own), "+   关注"));
        own.findViewById(R.id.focus_btn).performClick();
        idleUntil(() -> dialogShows("操作失败"));
        assertTrue(showsText(root(own), "+   关注"));
    }

    // F4
    @Test
    public void openPostFromHomepage() throws Exception {
        start("xiaoming");
        FeedContentActivity a = openPost1();
        assertTrue(showsText(root(a), POST1));
        idleUntil(() -> toast("添加浏览记录成功"));
        // The view count read back from the server shows the visit was recorded, not just toasted.
        assertTrue(server("feed/find_feed?id=1").contains("\"scanCount\":4"));
    }

    // F5
    @Test
    public void likePost() throws Exception {
        start(null);
        // A guest can open user 1's homepage directly by uid, but liking is refused before any
        // request.
        HomepagerActivity home = Robolectric.buildActivity(HomepagerActivity.class, intent(HomepagerActivity.class, "uid", "1")).setup().get();
        idleUntil(() -> showsText(root(home), POST1));
        home.findViewById(R.id.feed_like_sb).performClick();
        assertTrue(toast("请先登录"));

        login("xiaoming");
        FeedContentActivity a = openPost1();
        // a post whose like list is missing (shown as none) takes the like too
        java.lang.reflect.Field feed = FeedContentActivity.class.getDeclaredField("feed");
        feed.setAccessible(true);
        ((Feed) feed.get(a)).setFeedLikes(null);
        a.findViewById(R.id.comment_like_sb).performClick();
        idleUntil(() -> toast("点赞成功"));
        assertTrue(server("feed/find_feed?id=1").contains("\"likeCount\":1"));
    }

    // F6
    @Test
    public void commentOnPost() throws Exception {
        start("xiaoming");
        FeedContentActivity a = openPost1();
        a.findViewById(R.id.ed_comment).performClick();
        // Empty text is rejected locally with a toast, without waiting for the server.
        typeComment(a, "");
        assertTrue(toast("评论内容不能为空！"));
        typeComment(a, "说得好");
        idleUntil(() -> toast("评论成功") && showsText(root(a), "说得好"));
        assertTrue(server("feed/feed_content_comment?feed_id=1").contains("说得好"));
        // Draining the main looper lets the list settle before a comment is tapped to reply to it.
        ShadowLooper.idleMainLooper();
        find(root(a), "恭喜恭喜！").performClick();
        // Recording the count first makes the wait below accept only a new success toast, not the
        // one left from the first comment.
        int shown = ShadowToast.shownToastCount();
        typeComment(a, "回复一下");
        idleUntil(() -> ShadowToast.shownToastCount() > shown && toast("评论成功"));
        assertTrue(server("feed_comment/find_son?comment_id=1").contains("回复一下"));
    }

    // F7
    @Test
    public void likeComment() throws Exception {
        start("xiaoming");
        FeedContentActivity a = openPost1();
        a.findViewById(R.id.comment_list_like_ll).performClick();
        idleUntil(() -> toast("成功"));
        assertTrue(showsText(root(a), "( 1 )"));
        assertTrue(server("feed/feed_content_comment?feed_id=1").contains("\"like_count\":1"));
    }

    // F8
    @Test
    public void repliesReturnTheNewCount() throws Exception {
        start("xiaoming");
        FeedContentActivity a = openPost1();
        // The "查看全部" link inside the comment text opens the comment detail screen.
        clickSpan((TextView) a.findViewById(R.id.comment_listTextView), "查看全部");
        CommentDetailActivity d = follow(a, CommentDetailActivity.class);
        idleUntil(() -> showsText(root(d), "6条评论"));
        d.findViewById(R.id.ed_comment).performClick();
        typeComment(d, "我也想学");
        idleUntil(() -> toast("评论成功"));
        // The header count rises by one after the reply.
        assertTrue(showsText(root(d), "7条评论"));
        assertTrue(server("feed_comment/find_son?comment_id=1").contains("我也想学"));
        d.onBackPressed();
        // Back sets the detail screen's result, which is passed to the post screen under the
        // intent that started it; the post then shows the updated reply count.
        Shadows.shadowOf(a).receiveResult(lastIntent, Activity.RESULT_OK, Shadows.shadowOf(d).getResultIntent());
        assertTrue(showsText(root(a), "8"));
    }

    // F9
    @Test
    public void collectPost() throws Exception {
        start(null);
        HomepagerActivity home = Robolectric.buildActivity(HomepagerActivity.class, intent(HomepagerActivity.class, "uid", "1")).setup().get();
        idleUntil(() -> showsText(root(home), POST1));
        clickRow(root(home), POST1);
        FeedContentActivity guest = follow(home, FeedContentActivity.class);
        guest.findViewById(R.id.comment_collection_sb).performClick();
        assertTrue(toast("请登录后再收藏"));

        login("xiaoming");
        FeedContentActivity a = openPost1();
        a.findViewById(R.id.comment_collection_sb).performClick();
        idleUntil(() -> toast("收藏成功"));
        // The exact JSON must match, so the server must report the collected state as true.
        assertEquals("{\"code\":1,\"message\":\"成功\",\"data\":true}", server("collection/collection_state?type=4&collection_id=1"));
    }

    // F10
    @Test
    public void relatedToMeWithReply() throws Exception {
        start("xiaoming");
        RelativeMeActivity a = openFromMy(R.id.relative_me_ll, RelativeMeActivity.class);
        idleUntil(() -> showsText(root(a), "小红"));
        a.findViewById(R.id.ed_comment).performClick();
        typeComment(a, "");
        assertTrue(toast("评论内容不能为空！"));
        typeComment(a, "谢谢关注");
        idleUntil(() -> toast("回复成功"));
        assertTrue(server("feed_comment/find_son?comment_id=1").contains("谢谢关注"));
        clickRow(root(a), "小红");
        FeedContentActivity post = follow(a, FeedContentActivity.class);
        // The related row opens the post it refers to, passed as the `feed_id` extra.
        assertEquals("1", lastIntent.getStringExtra("feed_id"));
        idleUntil(() -> showsText(root(post), POST1) && showsText(root(post), "恭喜恭喜！"));

        // the row's holder rebound, as when recycled off screen: to a like with a picture, then to 老王's comment without
        EasyRecyclerView list = a.findViewById(R.id.easyrecyclerView);
        // The same holder is bound twice with one reused object, as recycling does, so the second
        // bind must undo what the first one set.
        RelativeMeViewHolder h = (RelativeMeViewHolder) list.getRecyclerView().findViewHolderForAdapterPosition(0);
        RelativeMe row = new RelativeMe();
        row.setType(3);
        row.setSubject(POST1);
        row.setImage_url("img/feed1.png");
        h.setData(row);
        // The picture is cleared on the reused object, so a second bind that kept the old
        // visibility would leave the picture showing.
        row.setImage_url(null);
        row.setType(1);
        row.setFrom_username("老王");
        row.setFrom_uid("3");
        row.setContent_id("2");
        list.setVisibility(View.INVISIBLE);
        h.setData(row);
        // As a comment row without a picture, the picture is hidden and the reply input is shown.
        assertEquals(View.GONE, h.itemView.findViewById(R.id.subject_iv).getVisibility());
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.ed_comment).getVisibility());
        h.itemView.findViewById(R.id.ed_comment).performClick();
        typeComment(a, "收到");
        // The reply must be stored from uid 1 to the rebound row's uid 3, proving the handler read
        // the new binding.
        idleUntil(() -> server("feed_comment/find_son?comment_id=1").contains("\"content\":\"收到\",\"from_uid\":\"1\",\"to_uid\":\"3\""));

        // an empty answer (EOF) is asked again once, not without end
        MockWebServer empty = answering(r -> new MockResponse().setBody(""));
        try {
            Robolectric.buildActivity(RelativeMeActivity.class).setup();
            idleFor(1500);
            // The second activity loads once and retries the empty answer exactly once in the 1.5
            // seconds it is given.
            assertEquals(2, empty.getRequestCount());
        } finally {
            empty.shutdown();
        }
    }

    // F11
    @Test
    public void publishPost() throws Exception {
        start("xiaoming");
        PublishActivity a = Robolectric.buildActivity(PublishActivity.class).setup().get();
        a.findViewById(R.id.title_bar_publish).performClick();
        // Publishing with no text shows a toast and sends nothing.
        assertTrue(toast("写点什么吧"));
        ShadowLooper.idleMainLooper();
        ((EditText) a.findViewById(R.id.feed_info)).setText("第一次发说说");
        a.findViewById(R.id.title_bar_publish).performClick();
        // A successful publish finishes the screen.
        idleUntil(a::isFinishing);
        assertTrue(toast("提交成功"));
        String feeds = server("feed?uid=1");
        assertTrue(feeds.contains("第一次发说说"));
        // After publishing, the new post object is stored in ObjectCache under this key.
        assertNotNull(ObjectCache.get("pager_new_obj"));

        // the pictures go up but the post itself fails: the progress dialog closes
        MockWebServer failing = answering(r -> r.getPath().contains("resource/upload")
                ? new MockResponse().setBody("{\"code\":1,\"data\":{\"img_url_list\":[]}}") : new MockResponse().setResponseCode(500));
        try {
            PublishActivity again = Robolectric.buildActivity(PublishActivity.class).setup().get();
            ((EditText) again.findViewById(R.id.feed_info)).setText("再发一条");
            again.findViewById(R.id.title_bar_publish).performClick();
            // Two requests: the upload, then the failing post.
            idleUntil(() -> failing.getRequestCount() == 2);
            idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            // After the failure the progress dialog is closed and the screen stays open.
            assertFalse(again.isFinishing());
        } finally {
            failing.shutdown();
        }
    }

    // F12
    @Test
    public void collectionsOpenAndRemove() throws Exception {
        start("xiaoming");
        // Adds a collection of type 6 for item 1 on the server before the list is opened, so both
        // kinds of item appear.
        server("collection/insert?collection_id=1&type=6&status_id=12");
        CollectionActivity a = openFromMy(R.id.collection, CollectionActivity.class);
        String post2 = "分享一个小技巧：聊天时多用开放式问题。";
        idleUntil(() -> showsText(root(a), post2) && showsText(root(a), "第一次约会要注意什么"));
        clickRow(root(a), "第一次约会要注意什么");
        ArticleContentActivity article = follow(a, ArticleContentActivity.class);
        idleUntil(() -> article.findViewById(R.id.collection_ll).isShown());
        article.findViewById(R.id.collection_ll).performClick();
        idleUntil(() -> dialogShows("取消收藏成功"));
        assertTrue(server("collection/collection_state?type=6&collection_id=1").contains("false"));
        // The locally cached collection list still has entries after one item is removed.
        assertFalse(KeyValueDBService.getListData("my_collection_list", com.calnelia.accostlearn.bean.Collection.class).isEmpty());
        clickRow(root(a), post2);
        FeedContentActivity post = follow(a, FeedContentActivity.class);
        idleUntil(() -> showsText(root(post), post2));
        View row = find(root(a), post2);
        while (!(row instanceof SwipeLayout)) row = (View) row.getParent();
        ((SwipeLayout) row).open(false);
        row.findViewById(R.id.bottom_wrapper).performClick();
        // Removal must show the dialog and drop the row from the list.
        idleUntil(() -> dialogShows("取消收藏成功") && !showsText(root(a), post2));
        assertTrue(server("collection/collection_state?type=4&collection_id=2").contains("false"));
    }
}
