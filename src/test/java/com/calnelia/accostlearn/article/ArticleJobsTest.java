/*
 * Exercises the article features end to end against StubServer, each test resetting server and app
 * state with startAfterLauncher and logging a user in only where it needs one. Screens are driven
 * through their views, and small helpers reach what the views hide. pull finds the list's refresh
 * listener by reflection and discover selects the second bottom tab. read and readListed place an
 * Article in ObjectCache under "article" before building ArticleContentActivity, which gets no
 * other description of it. server and api call the same Retrofit service the app uses and block on
 * the first reply, so tests can check what the server stored, such as points, follows and
 * collections.
 */
package com.calnelia.accostlearn.article;

import static com.calnelia.accostlearn.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.ArticlePublishActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.UserDataJsonBean;
import com.calnelia.accostlearn.service.web.api.ApiService;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.stubserver.StubServer;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.bean.Collection;
import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.bean.UserFans;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.presenter.list.ArticleListPresenter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs D1-D7: articles list, chat records, reading, following, collecting, forum downloads, publishing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE's BitmapFactory.decodeFile needs java.io opened to it on this JVM
public class ArticleJobsTest {

    /** Pull-to-refresh on the articles list, as the gesture calls it; returns the list, or null. */
    static ArticleListPresenter pull(View v) throws Exception {
        // The refresh listener sits in SwipeRefreshLayout's private mListener field, so it is read
        // by reflection. Only a listener that is an ArticleListPresenter is refreshed and
        // returned; any other SwipeRefreshLayout falls through to a search of its children.
        if (v instanceof SwipeRefreshLayout) {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            Object l = f.get(v);
            if (l instanceof ArticleListPresenter) {
                ((ArticleListPresenter) l).onRefresh();
                return (ArticleListPresenter) l;
            }
        }
        // Depth-first search: the loop runs only for view groups, a leaf view makes zero passes,
        // and the first presenter found in child order wins, so with two lists only the earlier
        // one is pulled.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ArticleListPresenter l = pull(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** Opens the 发现 tab of the launched app; returns its window. */
    static View discover(MainActivity main) throws Exception {
        // navController is private and filled in after launch, so the wait keeps setSelect from
        // being called on null; index 1 is the tab the tests read articles and chat records from.
        Field f = MainActivity.class.getDeclaredField("navController");
        f.setAccessible(true);
        idleUntil(() -> f.get(main) != null);
        ((me.majiajie.pagerbottomtabstrip.NavigationController) f.get(main)).setSelect(1);
        // The decor view covers the whole window, so text searches reach the selected tab's pages
        // as well as the bars around them.
        return main.getWindow().getDecorView();
    }

    /** Opens an article as its callers do: the article in ObjectCache under "article". */
    static ArticleContentActivity read(String id, int articleType, int tableType) {
        // Only id, article type and table type are set. The tests pair them as (type, table): 2/5
        // for a forum item, 4/0 for a book chapter, 3/2 for a chat record and 1/6 for a listed
        // article.
        Article a = new Article();
        a.setId(id);
        a.setArticle_type(articleType);
        a.setTableType(tableType);
        // The cache entry must be in place before buildActivity, because the activity is built
        // without any intent that describes the article.
        ObjectCache.put("article", a);
        return Robolectric.buildActivity(ArticleContentActivity.class).setup().get();
    }

    /** Opens a 恋爱心得 article as the lists hand it over: the server's list item, table type 6. */
    static ArticleContentActivity readListed(String id) {
        // A page size of 50 asks for the whole list in one reply. The matching item keeps the
        // server's title, author and content, and only its table type is set, to 6, the value that
        // tapping a row hands over in d1.
        Map<String, Object> q = new HashMap<>();
        q.put("page_size", 50);
        for (Article a : server(api().getArticles(q)).getArticle_list()) {
            // If no id matches, nothing is put and the activity opens whatever article the cache
            // held last.
            if (a.getId().equals(id)) {
                a.setTableType(6);
                ObjectCache.put("article", a);
            }
        }
        return Robolectric.buildActivity(ArticleContentActivity.class).setup().get();
    }

    static View bottomDialog(AppCompatActivity a) throws Exception {
        // The purchase dialog is a DialogFragment tagged "bottom_dialog_base" that may not exist
        // yet right after the tap, hence the wait. Its dialog's own window is returned because the
        // dialog is not part of the activity's view tree.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("bottom_dialog_base") != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("bottom_dialog_base")).getDialog().getWindow().getDecorView();
    }

    static UserDataJsonBean<?> server(io.reactivex.Observable<UserCodeJsonBean> call) {
        // blockingFirst waits on the test thread for the first emission; the cast assumes the
        // reply's data is a UserDataJsonBean and throws ClassCastException otherwise.
        return (UserDataJsonBean<?>) call.blockingFirst().getData();
    }

    static ApiService api() {
        // A new ApiService proxy is made on each call from the app's own Retrofit, so the test's
        // requests go to the same server the app talks to.
        return RetrofitProvider.getRetrofit().create(ApiService.class);
    }

    @Test
    public void d1ArticlesListOpensArticle() throws Exception {
        // The first page of the list must show two seeded titles before the refresh is exercised.
        startAfterLauncher();
        MainActivity main = launch();
        View root = discover(main);
        idleUntil(() -> showsText(root, "第一次约会要注意什么") && showsText(root, "如何自然地开启话题"));
        // a second pull, and an article added elsewhere, while the first refresh is still loading
        ArticleListPresenter list = pull(root);
        // The first pull started a refresh. This second one, made while it is still loading, must
        // be refused with the loading toast instead of starting another request.
        pull(root);
        assertEquals("正在加载中。。。。", toast());
        // An article published elsewhere is added to the list during the refresh. After the
        // refresh ends with "暂无内容更新", its row must still be there and not wiped by the reload.
        Article added = new Article();
        added.setId("77");
        added.setTitle("刚发表的心得");
        list.onItemAdded(added);
        waitToast("暂无内容更新");
        assertTrue(showsText(root, "刚发表的心得"));
        // Tapping a row starts ArticleContentActivity and hands over article 1 through ObjectCache
        // with table type 6, the value readListed copies.
        tapRow(root, "第一次约会要注意什么");
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleContentActivity.class.getName(), next.getComponent().getClassName());
        Article a = (Article) ObjectCache.get("article");
        assertEquals("1", a.getId());
        assertEquals(6, a.getTableType());
        // The activity is built from the captured intent, so it runs as the app started it.
        ArticleContentActivity c = Robolectric.buildActivity(ArticleContentActivity.class, next).setup().get();
        idleUntil(() -> showsText(c.getWindow().getDecorView(), "选一个安静的地方，多听少说。"));
    }

    @Test
    public void d2ChatRecordOpensWhenFreeOrBoughtWithPoints() throws Exception {
        // xiaoming is logged in because chat records are bought with his balance.
        startAfterLauncher();
        login("xiaoming");
        MainActivity main = launch();
        View root = discover(main);
        // The record pager exists only once the 发现 tab has inflated; its page 1 holds chat
        // records, and the priced row is recognised by its "20积分" label.
        idleUntil(() -> main.findViewById(R.id.actRecordVp) != null);
        ((ViewPager) main.findViewById(R.id.actRecordVp)).setCurrentItem(1);
        idleUntil(() -> showsText(root, "高情商挽回聊天记录") && showsText(root, "20积分"));
        // A free record opens directly: the cache gets id 21 and an activity starts with no dialog
        // in between.
        tapRow(root, "从陌生到约会的聊天记录");
        assertEquals("21", ((Article) ObjectCache.get("article")).getId());
        assertNotNull(Shadows.shadowOf(main).getNextStartedActivity());
        // A priced record opens the purchase dialog instead, showing the same 20-point price.
        tapRow(root, "高情商挽回聊天记录");
        View dialog = bottomDialog(main);
        assertTrue(showsText(dialog, "20积分"));
        dialog.findViewById(R.id.submit_wwb).performClick();
        idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // The same fresh user still has 50 points after a gold-only purchase in the next test, so
        // paying 20 points here leaves 30.
        assertEquals(30, StubServer.points("xiaoming"));
        // After buying, the row is relabelled "已购买", and the activity that was started shows the
        // record's text.
        idleUntil(() -> showsText(root, "已购买"));
        // peek left the intent queued; getNextStartedActivity takes it here to build the activity.
        ArticleContentActivity c = Robolectric.buildActivity(ArticleContentActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        idleUntil(() -> showsText(c.getWindow().getDecorView(), "先道歉，再倾听，最后给出改变。"));
    }

    @Test
    public void d2GoldIsCountedAndAnUnboughtRecordStaysClosed() throws Exception {
        startAfterLauncher();
        login("xiaoming");
        MainActivity main = launch();
        View root = discover(main);
        idleUntil(() -> main.findViewById(R.id.actRecordVp) != null);
        ((ViewPager) main.findViewById(R.id.actRecordVp)).setCurrentItem(1);
        idleUntil(() -> showsText(root, "异地恋保温聊天记录"));
        tapRow(root, "异地恋保温聊天记录");
        View dialog = bottomDialog(main);
        // This record is priced in gold only: the dialog offers 5 gold and no points line.
        assertTrue(showsText(dialog, "5金币"));
        assertFalse(showsText(dialog, "0积分"));
        dialog.findViewById(R.id.submit_wwb).performClick();
        // the 发现 tab's article list may toast ("暂无内容更新") after it: shown, not necessarily last
        idleUntil(() -> ShadowToast.showedToast("余额不足"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "正在购买" closed
        // A refused purchase starts nothing.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        // Five gold is exactly the price, so the retry goes through.
        StubServer.giveGold("xiaoming", 5);
        tapRow(root, "异地恋保温聊天记录");
        bottomDialog(main).findViewById(R.id.submit_wwb).performClick();
        idleUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        // Points stay at 50 because this purchase took gold.
        assertEquals(50, StubServer.points("xiaoming"));
        // another user has not bought it: the server refuses the body
        startAfterLauncher();
        login("xiaohong");
        read("23", 3, 2);
        idleUntil(() -> ShadowToast.showedToast("请先购买该聊天记录"));
    }

    @Test
    public void d3ReadsArticleForumItemAndBookChapter() throws Exception {
        startAfterLauncher();
        // A listed article must show its text, its author's name and a picture taken from the
        // server's image path.
        ArticleContentActivity c = readListed("2");
        View root = c.getWindow().getDecorView();
        idleUntil(() -> showsText(root, "从对方的兴趣出发，话题自然就来了。"));
        assertTrue(showsText(root, "小明"));
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView picture = c.findViewById(R.id.image_view);
        idleUntil(picture::hasImage); // the server's picture, fetched through Glide
        picture.performClick();
        Intent viewer = Shadows.shadowOf(c).getNextStartedActivity();
        // The viewer gets the picture's absolute URL, built from the stub server's base URL, as
        // the first "photos" entry.
        assertEquals(StubServer.baseUrl() + "img/art2.png", viewer.getStringArrayListExtra("photos").get(0));
        // Article 2's author has no personal space, so tapping the author row only toasts.
        c.findViewById(R.id.content_user_rl).performClick();
        assertEquals("此用户没有个人空间", toast());

        // A forum item shows its body and a download line prefixed "网盘：" with the server's file
        // URL.
        ArticleContentActivity forum = read("1", 2, 5);
        idleUntil(() -> showsText(forum.getWindow().getDecorView(), "从零开始学会聊天的十节课。")
                && forum.downloadUrlTV.getVisibility() == View.VISIBLE);
        assertEquals("网盘：" + StubServer.baseUrl() + "forum/file/1", forum.downloadUrlTV.getText().toString());

        // A book chapter (type 4, table 0) is refused for a non-VIP with a toast, and the progress
        // dialog must close rather than stay up.
        login("xiaoming");
        read("1", 4, 0);
        waitToast("此书籍为会员专享");
        idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the progress dialog closes
        // Once the server makes xiaoming a VIP, the same chapter opens, and a chapter hides the
        // author row.
        StubServer.makeVip("xiaoming", 30);
        ArticleContentActivity chapter2 = read("1", 4, 0);
        idleUntil(() -> showsText(chapter2.getWindow().getDecorView(), "好的开场是成功的一半。"));
        assertEquals(View.GONE, chapter2.findViewById(R.id.content_user_rl).getVisibility());

        // An id the server does not have ends with "内容不存在" and again closes the progress dialog.
        read("99", 1, 6);
        waitToast("内容不存在");
        idleUntil(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void d4FollowsTheAuthor() throws Exception {
        // Without a login the follow button is still shown, but tapping it yields "登录失效".
        startAfterLauncher();
        ArticleContentActivity c = readListed("1");
        View button = c.findViewById(R.id.content_focus_bt);
        idleUntil(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        waitToast("登录失效");

        login("xiaohong");
        ArticleContentActivity c2 = readListed("1");
        View button2 = c2.findViewById(R.id.content_focus_bt);
        idleUntil(() -> button2.getVisibility() == View.VISIBLE);
        // Logged in, following succeeds and the button hides itself.
        button2.performClick();
        waitToast("关注成功");
        assertEquals(View.GONE, button2.getVisibility());
        boolean follows = false;
        // The |= keeps the flag true once any entry matches, so the author, fuid "3", must be
        // among the first 12 follows on page 1.
        for (UserFans f : server(api().getMyFocus(1, 12)).getUser_fans_list()) follows |= "3".equals(f.getFuid());
        assertTrue(follows);
    }

    @Test
    public void d5CollectsAndUncollectsTheArticle() throws Exception {
        // A guest's tap is refused with "请登录后再收藏", asserted at once with no wait.
        startAfterLauncher();
        ArticleContentActivity c = readListed("1");
        idleUntil(() -> showsText(c.getWindow().getDecorView(), "选一个安静的地方，多听少说。"));
        c.findViewById(R.id.collection_ll).performClick();
        assertEquals("请登录后再收藏", toast());

        login("xiaoming");
        ArticleContentActivity c2 = readListed("1");
        idleUntil(() -> showsText(c2.getWindow().getDecorView(), "选一个安静的地方，多听少说。"));
        // Each tap toggles: the first collects and the second uncollects, each confirmed in a
        // dialog and then checked on the server as id 1 with type 6.
        c2.findViewById(R.id.collection_ll).performClick();
        idleUntil(() -> showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "收藏成功"));
        assertTrue(collected("1", 6));
        c2.findViewById(R.id.collection_ll).performClick();
        idleUntil(() -> showsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消收藏成功"));
        assertFalse(collected("1", 6));
    }

    static boolean collected(String id, int type) {
        // Only the first 50 collections are read. collection_id goes through String.valueOf, so it
        // compares as text whatever its type, and both id and type must match.
        for (Collection o : server(api().getUserCollection(1, 50)).getCollection_list()) {
            if (id.equals(String.valueOf(o.getCollection_id())) && type == o.getType()) return true;
        }
        return false;
    }

    @Test
    public void d6ForumDownloadStaysLockedUntilVip() throws Exception {
        // A guest sees the buy button; the dialog offers one month at 30 yuan, and submitting
        // sends the guest to LoginActivity instead of paying.
        startAfterLauncher();
        ArticleContentActivity c = read("2", 2, 5);
        idleUntil(() -> c.findViewById(R.id.start_buy_wwb).getVisibility() == View.VISIBLE);
        c.findViewById(R.id.start_buy_wwb).performClick();
        View dialog = bottomDialog(c);
        idleUntil(() -> showsText(dialog, "1个月") && showsText(dialog, "￥30"));
        dialog.findViewById(R.id.submit_wwb).performClick();
        assertEquals("com.calnelia.accostlearn.activity.LoginActivity", Shadows.shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        login("xiaoming");
        ArticleContentActivity c2 = read("2", 2, 5);
        idleUntil(() -> c2.findViewById(R.id.start_buy_wwb).getVisibility() == View.VISIBLE);
        // Logged in but not a VIP, the user keeps the download line hidden.
        assertNotEquals(View.VISIBLE, c2.downloadUrlTV.getVisibility());
        c2.findViewById(R.id.start_buy_wwb).performClick();
        View d2 = bottomDialog(c2);
        // Submitting before an option is picked only toasts a retry hint. Picking
        // user_integration_ll1 first leads to a confirmation that names the 30-yuan, one-month
        // price.
        d2.findViewById(R.id.submit_wwb).performClick();
        assertEquals("请退出当前页重新尝试开通！", toast());
        d2.findViewById(R.id.user_integration_ll1).performClick();
        d2.findViewById(R.id.submit_wwb).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否支付30元，开通话术部落1个月VIP", confirm.getContentView().getText().toString());
        // Confirming opens a web page whose address, left in ObjectCache under
        // "web_content_middle", is the server's pay/order URL.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> Shadows.shadowOf(c2).peekNextStartedActivity() != null);
        MiddleWebContent pay = (MiddleWebContent) ObjectCache.get("web_content_middle");
        assertTrue(pay.getUrl().startsWith(StubServer.baseUrl() + "pay/order"));

        // Opening the pay page alone grants nothing: the item reopened before makeVip still shows
        // the buy button.
        ArticleContentActivity unpaid = read("2", 2, 5);
        idleUntil(() -> unpaid.findViewById(R.id.start_buy_wwb).getVisibility() == View.VISIBLE);
        StubServer.makeVip("xiaoming", 30);
        ArticleContentActivity vip = read("2", 2, 5);
        // As a VIP, the user sees the download line, with the password "c3d4" on its own line.
        idleUntil(() -> vip.downloadUrlTV.getVisibility() == View.VISIBLE);
        assertEquals("下载地址：c3d4", vip.downloadPwdTV.getText().toString());
        android.text.Spanned link = (android.text.Spanned) vip.downloadUrlTV.getText();
        // The first clickable span on the link copies the password, toasting it, and leaves the
        // file URL in the same "web_content_middle" cache entry.
        link.getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0].onClick(vip.downloadUrlTV);
        assertEquals("复制：c3d4", toast());
        assertEquals(StubServer.baseUrl() + "forum/file/2", ((MiddleWebContent) ObjectCache.get("web_content_middle")).getUrl());
    }

    /** A small PNG on disk, as the photo picker returns. */
    static String picture() throws Exception {
        // Each call writes a new 40 by 30 all-black RGB PNG to a uniquely named temp file, so
        // pictures within one test never share a path; ImageIO here runs on the test JVM, not on
        // Android.
        java.io.File f = java.io.File.createTempFile("pick", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getAbsolutePath();
    }

    @Test
    public void d7PublishesArticleWithPictureThenDiscoverShowsAndCachesIt() throws Exception {
        // The screen is started with a title-bar text and an id of 1 as extras.
        startAfterLauncher();
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ArticlePublishActivity.class)
                .putExtra("title", "发表心得").putExtra("id", 1);
        ArticlePublishActivity p = Robolectric.buildActivity(ArticlePublishActivity.class, start).setup().get();
        // the title asks for the keyboard
        assertTrue(Shadows.shadowOf((android.view.inputmethod.InputMethodManager) p.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // Validation runs in order, title first and then content, and each refusal is a toast.
        View publish = p.findViewById(R.id.title_bar_publish);
        click(publish);
        assertEquals("标题不能为空", toast());
        ((TextView) p.findViewById(R.id.et_new_title)).setText("约会前的准备");
        click(publish);
        assertEquals("内容不能为空", toast());
        // The content's first text box sits two levels down in its container, and the cursor is
        // moved to the end so the picture goes after the text.
        EditText text = (EditText) ((ViewGroup) ((ViewGroup) p.findViewById(R.id.et_new_content)).getChildAt(0)).getChildAt(0);
        text.setText("提前看好路线。");
        text.setSelection(text.length());
        p.findViewById(R.id.title_bar_photo).performClick();
        // The picker's intent is answered with RESULT_OK and the picked path under
        // "SELECTED_PHOTOS", as a picker would reply.
        Intent picker = Shadows.shadowOf(p).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture());
        Shadows.shadowOf(p).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        waitToast("图片插入成功");
        // With no login, publishing ends in "发表失败".
        click(publish);
        waitToast("发表失败");

        login("xiaoming");
        // After login the same screen publishes and finishes itself.
        click(publish);
        waitToast("发表成功");
        assertTrue(p.isFinishing());
        Map<String, Object> q = new HashMap<>();
        // The stored article is the first of user 1's list. Its content must be the text followed
        // by an img tag pointing at an uploads/u<digits>.jpg path on the stub server, so the local
        // picture was uploaded and its path replaced by the server's URL.
        q.put("uid", "1");
        Article stored = server(api().getArticles(q)).getArticle_list().get(0);
        assertEquals("约会前的准备", stored.getTitle());
        assertTrue(stored.getContent(), stored.getContent().matches("提前看好路线。<img src=\"" + StubServer.baseUrl() + "uploads/u\\d+\\.jpg\"/>"));

        // published before the list is first opened: listed once, with page 1
        View root = discover(launch());
        idleUntil(() -> showsText(root, "约会前的准备") && showsText(root, "第一次约会要注意什么"));
        // An extra 300 ms gives a duplicate row time to appear before the rows are counted.
        idleFor(300);
        assertEquals(1, count(root, "约会前的准备"));
        // the next start gets what was added since as fresh rows, and caches them
        api().publishArticle("散步聊什么", "聊看到的东西。", 1).blockingFirst();
        View again = discover(launch());
        idleUntil(() -> showsText(again, "散步聊什么"));
        // The fresh rows are also saved under "article_cache_ss", the newest first.
        idleUntil(() -> !KeyValueDBService.getListData("article_cache_ss", Article.class).isEmpty());
        assertEquals("散步聊什么", KeyValueDBService.getListData("article_cache_ss", Article.class).get(0).getTitle());
    }
}
