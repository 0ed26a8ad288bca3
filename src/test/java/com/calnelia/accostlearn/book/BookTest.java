/*
 * Covers the book screens against StubServer, each test starting from a reset server and app.
 * Helpers open screens the way the app does: list builds a classification page from an extra, book
 * taps a row there and waits for the author line, and buyDialog waits for the purchase fragment's
 * view. webUrl takes the next started intent, checks that it opens WebContentActivity and reads
 * the address left in ObjectCache. Balances, VIP status and favourites live on the server, while
 * reading and search history live in the local database, so several tests check both after acting
 * on the views.
 */
package com.calnelia.accostlearn.book;

import static com.calnelia.accostlearn.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.holdgirl.*;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.HoldGirlBook;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookContent;
import com.calnelia.accostlearn.bean.holdgirl.HoldGirlBookPriceRule;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.greendao.entity.HoldGirlBookHistory;
import com.calnelia.accostlearn.greendao.service.HoldGirlBookHistoryDBService;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.StorageUtil;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.stubserver.StubServer;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Books (jobs B1-B8) against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BookTest {

    /** Fresh server and app state; the launcher has run (FlashActivity sets the index). */
    private static void start(String user) throws Exception {
        // Logging in comes after the reset so the reset cannot wipe it; a null user stays a guest.
        startAfterLauncher();
        if (user != null) login(user);
    }

    /** A book list (B2: 1 free, 2 VIP, 3 shelf) as the home's header opens it. */
    private static HoldGirlBookClassificationActivity list(int classification) {
        Intent i = new Intent().putExtra("classification", classification);
        return Robolectric.buildActivity(HoldGirlBookClassificationActivity.class, i).setup().get();
    }

    /** A book's page opened from a list, its detail loaded. */
    private static HoldGirlBookIntroduceActivity book(int classification, String name) throws Exception {
        HoldGirlBookClassificationActivity l = list(classification);
        tapRow(l, name);
        HoldGirlBookIntroduceActivity b = next(l, HoldGirlBookIntroduceActivity.class);
        idleUntil(() -> ((TextView) b.findViewById(R.id.book_name_author)).getText().toString().startsWith("作者："));
        return b;
    }

    /** The purchase dialog (VipPurchaseDialog) over the activity. */
    private static View buyDialog(AppCompatActivity a) throws Exception {
        // Both the fragment and its view must exist, since a fragment's view is null until it has
        // been created; this helper reads the dialog through the fragment's view, not its window.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("bottom_dialog_base") != null
                && a.getSupportFragmentManager().findFragmentByTag("bottom_dialog_base").getView() != null);
        return a.getSupportFragmentManager().findFragmentByTag("bottom_dialog_base").getView();
    }

    private static String webUrl(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the
        // following one; the URL itself comes from the ObjectCache entry, not from the intent.
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), i.getComponent().getClassName());
        return ((MiddleWebContent) ObjectCache.get("web_content_middle")).getUrl();
    }

    // B1: home from the phrase tab; reading a book puts it in the recent row, which reopens it.
    @Test
    public void homeListsBooksAndKeepsRecentReading() throws Exception {
        // This test alone starts with startServer and launch, going through MainActivity into the
        // book home.
        startServer();
        login("xiaoming");
        MainActivity main = launch();
        main.findViewById(R.id.hold_girl_book_ll).performClick();
        HoldGirlBookActivity home = next(main, HoldGirlBookActivity.class);
        RecyclerView recent = home.findViewById(R.id.header_recyclerview);
        tapRow(home, "恋爱入门");
        // The recent row is empty before any book has been read.
        assertEquals(0, recent.getAdapter().getItemCount());
        HoldGirlBookIntroduceActivity page = next(home, HoldGirlBookIntroduceActivity.class);
        idleUntil(() -> showsText(root(page), "作者：老王"));
        page.findViewById(R.id.start_read_book_wwb).performClick();
        // Reading opens the web reader at book/reading/1 under the app's base URL.
        assertEquals(UrlConfig.BaseUrl + "book/reading/1", webUrl(page));
        // The recent row then fills in with this book, and the database holds it too.
        idleUntil(() -> recent.getAdapter().getItemCount() == 1);
        List<HoldGirlBookHistory> stored = HoldGirlBookHistoryDBService.list();
        assertEquals("恋爱入门", stored.get(0).getName());
        // The old address is removed so that webUrl below reads the one the recent row writes, not
        // the one left by reading.
        ObjectCache.remove("web_content_middle");
        idleUntil(() -> recent.getChildCount() == 1);
        // Tapping the recent entry reopens the same reader address from the home.
        recent.getChildAt(0).performClick();
        assertEquals(UrlConfig.BaseUrl + "book/reading/1", webUrl(home));
    }

    // B2: the free and VIP lists from the home's header.
    @Test
    public void freeAndVipLists() throws Exception {
        start(null);
        HoldGirlBookActivity home = Robolectric.buildActivity(HoldGirlBookActivity.class).setup().get();
        idleUntil(() -> showsText(root(home), "恋爱入门"));
        home.findViewById(R.id.free_ll).performClick();
        HoldGirlBookClassificationActivity free = next(home, HoldGirlBookClassificationActivity.class);
        idleUntil(() -> showsText(root(free), "情感指南合集"));
        // The free list shows its title "免费书籍" and the free book but no VIP one; the VIP list
        // below is the reverse.
        assertTrue(showsText(root(free), "免费书籍") && showsText(root(free), "恋爱入门") && !showsText(root(free), "聊天的艺术"));
        home.findViewById(R.id.vip_ll).performClick();
        HoldGirlBookClassificationActivity vip = next(home, HoldGirlBookClassificationActivity.class);
        idleUntil(() -> showsText(root(vip), "约会心理学"));
        assertTrue(showsText(root(vip), "VIP书籍") && showsText(root(vip), "聊天的艺术") && !showsText(root(vip), "恋爱入门"));
    }

    // B3: search from the home, history kept newest first, a tag searches again, no match, clearing.
    @Test
    public void searchKeepsHistory() throws Exception {
        start(null);
        HoldGirlBookActivity home = Robolectric.buildActivity(HoldGirlBookActivity.class).setup().get();
        home.findViewById(R.id.conversation_search_et).performClick();
        HoldGirlBookSearchActivity s = next(home, HoldGirlBookSearchActivity.class);
        ((EditText) s.findViewById(R.id.search_edit)).setText("心理");
        s.findViewById(R.id.search_tv).performClick();
        // "心理" matches only 约会心理学 by name.
        idleUntil(() -> showsText(root(s), "约会心理学"));
        assertFalse(showsText(root(s), "恋爱入门"));
        ((EditText) s.findViewById(R.id.search_edit)).setText("没有这本书");
        s.findViewById(R.id.search_tv).performClick();
        idleUntil(() -> showsText(root(s), "暂无数据"));
        // A search with no match still enters the history, newest at index 0, so two entries are
        // kept with "没有这本书" first.
        idleUntil(() -> KeyValueDBService.getListData("hold_girl_book_search_history_list", String.class).size() == 2);
        assertEquals("没有这本书", KeyValueDBService.getListData("hold_girl_book_search_history_list", String.class).get(0));

        HoldGirlBookSearchActivity again = Robolectric.buildActivity(HoldGirlBookSearchActivity.class).setup().get();
        idleFor(100);
        // A new search screen shows the history as tags, and tapping "心理" repeats that search.
        find(root(again), "心理").performClick();
        idleUntil(() -> showsText(root(again), "约会心理学"));
        // Clearing asks for confirmation; the positive button empties the stored history before
        // the next line runs, with no wait.
        again.findViewById(R.id.iv_delete).performClick();
        MaterialDialog clear = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(showsText(clear.getWindow().getDecorView(), "是否清除搜索历史"));
        clear.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(KeyValueDBService.getListData("hold_girl_book_search_history_list", String.class).isEmpty());
    }

    // B4: a book's page: detail, not bought, favourite on and off (and onto the shelf); guests can't.
    @Test
    public void bookPageDetailAndFavourite() throws Exception {
        start(null);
        HoldGirlBookIntroduceActivity guest = book(2, "聊天的艺术");
        assertTrue(showsText(root(guest), "如何让每次聊天都有下文。") && showsText(root(guest), "标签：聊天")
                && showsText(root(guest), "类型：积分获取"));
        // The buy button appears only once the server has reported the book as not bought.
        idleUntil(() -> guest.findViewById(R.id.hold_girl_buy_btn).getVisibility() == View.VISIBLE); // once "not bought" comes
        View star = guest.findViewById(R.id.collection_hold_girl_sb);
        idleUntil(() -> starListens(star));
        star.performClick();
        // A guest's tap toasts "请先登录" and leaves the star unchecked.
        waitToast("请先登录");
        assertFalse(((com.sackcentury.shinebuttonlib.ShineButton) star).isChecked());

        login("xiaoming");
        HoldGirlBookIntroduceActivity page = book(2, "聊天的艺术");
        View sb = page.findViewById(R.id.collection_hold_girl_sb);
        idleUntil(() -> starListens(sb));
        sb.performClick();
        waitToast("收藏成功");
        // Favouriting also puts the book on the shelf, list 3.
        HoldGirlBookClassificationActivity shelf = list(3);
        idleUntil(() -> showsText(root(shelf), "聊天的艺术"));
        assertTrue(showsText(root(shelf), "书架"));
        // ShadowToast.reset drops earlier toasts, so only toasts shown after this point can end
        // the wait below.
        ShadowToast.reset();
        sb.performClick();
        waitToast("取消收藏");
        // Reopening reads the state from the server, so the star starts unchecked.
        HoldGirlBookIntroduceActivity reopened = book(2, "聊天的艺术");
        idleUntil(() -> starListens(reopened.findViewById(R.id.collection_hold_girl_sb)));
        assertFalse(((com.sackcentury.shinebuttonlib.ShineButton) reopened.findViewById(R.id.collection_hold_girl_sb)).isChecked());

        // Without this cache entry the page has no book: it toasts "书籍查看错误" and finishes at once.
        ObjectCache.remove("hold_girl_book_introduce_activity");
        HoldGirlBookIntroduceActivity none = Robolectric.buildActivity(HoldGirlBookIntroduceActivity.class).setup().get();
        assertEquals("书籍查看错误", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    // B5: buy with points, then a points-or-gold book: too few points, then with gold given by the test.
    @Test
    public void buyWithPointsOrGold() throws Exception {
        start("xiaoming");
        HoldGirlBookIntroduceActivity page = book(2, "聊天的艺术");
        idleUntil(() -> page.findViewById(R.id.hold_girl_buy_btn).getVisibility() == View.VISIBLE);
        // Before buying, reading is refused with a toast.
        page.findViewById(R.id.start_read_book_wwb).performClick();
        waitToast("请先购买再阅读！");
        page.findViewById(R.id.hold_girl_buy_btn).performClick();
        View d = buyDialog(page);
        assertTrue(showsText(d, "20积分"));
        // A points-only book hides the gold row.
        assertEquals(View.GONE, d.findViewById(R.id.gold_ll).getVisibility());
        d.findViewById(R.id.submit_wwb).performClick();
        waitToast("购买成功");
        // After buying, the button turns INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.hold_girl_buy_btn).getVisibility());
        // 50 points less the 20-point price leaves 30.
        assertEquals(30, StubServer.points("xiaoming"));

        HoldGirlBookIntroduceActivity both = book(2, "约会心理学");
        idleUntil(() -> both.findViewById(R.id.hold_girl_buy_btn).getVisibility() == View.VISIBLE);
        both.findViewById(R.id.hold_girl_buy_btn).performClick();
        View d2 = buyDialog(both);
        assertTrue(showsText(d2, "50积分") && showsText(d2, "5金币"));
        // Points are the default choice, and the 30 points left fall short of the 50 asked, so the
        // server answers "余额不足".
        d2.findViewById(R.id.submit_wwb).performClick();
        waitToast("余额不足");
        // Five gold matches the gold price, and the 300 ms pause lets the failed attempt finish
        // before the dialog is opened again.
        StubServer.giveGold("xiaoming", 5);
        idleFor(300);
        both.findViewById(R.id.hold_girl_buy_btn).performClick();
        View d3 = buyDialog(both);
        d3.findViewById(R.id.user_gold_ll).performClick();
        d3.findViewById(R.id.submit_wwb).performClick();
        waitToast("购买成功");
        // Paying in gold leaves the 30 points untouched.
        assertEquals(30, StubServer.points("xiaoming"));
        both.findViewById(R.id.epub_read_book_wwb).performClick();
        // The epub button opens the reader for book 3 with book=epub.
        assertEquals(UrlConfig.BaseUrl + "/book/reading/3?book=epub", webUrl(both));
    }

    // B2: the shelf asks for its next page once scrolled to its end (a server of twelve to a page).
    @Test
    public void shelfLoadsItsNextPage() throws Exception {
        start(null);
        MockWebServer server = answering(r -> {
            // Page 1, or no page number, returns 12 rows, page 2 returns one and any later page
            // none. Each row is named b<page>-<i>, for example b2-1 for the single row of page 2.
            String page = r.getRequestUrl().queryParameter("page_num");
            StringBuilder rows = new StringBuilder("[");
            for (int i = 1; i <= (page == null || "1".equals(page) ? 12 : "2".equals(page) ? 1 : 0); i++) {
                rows.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"b").append(page).append('-').append(i).append("\"}");
            }
            return new MockResponse().setBody("{\"code\":1,\"data\":" + rows + "]}");
        });
        try {
            RecyclerView rv = list(3).findViewById(R.id.recyclerview);
            List<?> shown = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            idleUntil(() -> shown.size() >= 12);
            // Scrolling to the last of the 12 rows asks for page 2. The count must then be exactly
            // 13, so one row is added and nothing is loaded twice.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            idleUntil(() -> shown.size() == 13);
        } finally {
            // The server is shut down in finally even when a wait fails.
            server.shutdown();
        }
    }

    // The price rule decides the currencies offered: null/0 free, 2,5 gold, 3,6 points or gold, 4 none, else points.
    @Test
    public void priceRuleBranches() {
        // null and 0 both give 2, and -1 and 7 fall to the default 1 just as 1 itself does.
        assertEquals(2, HoldGirlBookPriceRule.getBuyTypeByRule(null));
        assertEquals(2, HoldGirlBookPriceRule.getBuyTypeByRule((short) 0));
        for (short r : new short[]{2, 5}) assertEquals(-1, HoldGirlBookPriceRule.getBuyTypeByRule(r));
        for (short r : new short[]{3, 6}) assertEquals(0, HoldGirlBookPriceRule.getBuyTypeByRule(r));
        assertEquals(3, HoldGirlBookPriceRule.getBuyTypeByRule((short) 4));
        for (short r : new short[]{1, 7, -1}) assertEquals(1, HoldGirlBookPriceRule.getBuyTypeByRule(r));
    }

    // B6: reading needs login; a download-only free book is saved through TvBaseUrl; a failed download says so.
    @Test
    public void readNeedsLoginAndDownloadSaves() throws Exception {
        start(null);
        HoldGirlBookIntroduceActivity guest = book(1, "恋爱入门");
        // A guest tapping read gets a "用户未登录" dialog, and no activity is started.
        guest.findViewById(R.id.start_read_book_wwb).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(showsText(prompt.getWindow().getDecorView(), "用户未登录"));
        assertNull(Shadows.shadowOf(guest).getNextStartedActivity());

        login("xiaoming");
        HoldGirlBookIntroduceActivity page = book(1, "情感指南合集");
        TextView download = page.findViewById(R.id.pdf_read_book_wwb);
        // Once the detail has loaded, this free book's read button is labelled "书籍下载", and tapping
        // it downloads rather than opening a reader.
        idleUntil(() -> "书籍下载".equals(download.getText().toString()));
        download.performClick();
        // The file is saved under the storage root at accost_learn/book/download, named after the
        // book plus " - 部落.pdf".
        File saved = new File(StorageUtil.getRootPath() + "/accost_learn/book/download/情感指南合集 - 部落.pdf");
        waitToast("下载成功, 路径：" + saved.getPath());
        // The file must begin with "%PDF", the header every PDF starts with.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").startsWith("%PDF"));

        // Pointing the static download base at port 1 on the loopback address makes the next
        // download fail with "下载失败".
        UrlConfig.TvBaseUrl = "http://127.0.0.1:1/";
        download.performClick();
        waitToast("下载失败");
    }

    // B7: chapters of a bought text book; a chapter opens only for a VIP.
    @Test
    public void chaptersNeedVip() throws Exception {
        start("xiaoming");
        HoldGirlBookIntroduceActivity page = book(2, "聊天的艺术");
        // The book is bought with points first, since only a bought text book leads to its
        // chapters.
        page.findViewById(R.id.hold_girl_buy_btn).performClick();
        buyDialog(page).findViewById(R.id.submit_wwb).performClick();
        waitToast("购买成功");
        page.findViewById(R.id.txt_read_book_wwb).performClick();
        HoldGirlBookDirectoryActivity dir = next(page, HoldGirlBookDirectoryActivity.class);
        // A non-VIP tapping a chapter gets the membership prompt, and no activity is started.
        tapRow(dir, "第二章 延续话题");
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(showsText(gate.getWindow().getDecorView(), "此书籍为会员专享，是否前往开通？"));
        assertNull(Shadows.shadowOf(dir).getNextStartedActivity());

        // After makeVip the user logs in again before the second tap, and this time the tap opens
        // the chapter in ArticleContentActivity.
        StubServer.makeVip("xiaoming", 30);
        login("xiaoming");
        tapRow(dir, "第二章 延续话题");
        Intent i = Shadows.shadowOf(dir).getNextStartedActivity();
        assertEquals(ArticleContentActivity.class.getName(), i.getComponent().getClassName());
        // The chapter reaches ArticleContentActivity through ObjectCache as article type 4,
        // carrying the chapter title.
        Article chapter = ObjectCache.get("article");
        assertEquals(4, (int) chapter.getArticle_type());
        assertEquals("第二章 延续话题", chapter.getTitle());
        ArticleContentActivity text = Robolectric.buildActivity(ArticleContentActivity.class, i).setup().get();
        idleUntil(() -> find(root(text), "学会追问，话题就不会断。") != null);

        // reopened without its book (a new process): no crash
        ObjectCache.remove("hold_girl_book_txt");
        // Building the directory with no book cached must complete without throwing.
        Robolectric.buildActivity(HoldGirlBookDirectoryActivity.class).setup();
    }

    // B8 (unreached, started as the home's recent row hands a book on): unbought from page 1, buy,
    // then resume at the kept page and keep the page scrolled to.
    @Test
    public void imageReaderKeepsPage() throws Exception {
        // Before the reader opens, the history says book 3 was left at page 20.
        start("xiaoming");
        HoldGirlBookHistory h = new HoldGirlBookHistory();
        h.setHoldGirlBookId("3");
        h.setCurrentReadPager(20);
        HoldGirlBookHistoryDBService.put(h);
        ObjectCache.put("hold_girl_book", new HoldGirlBook("3", null, 3));
        HoldGirlBookContentActivity r = Robolectric.buildActivity(HoldGirlBookContentActivity.class).setup().get();
        RecyclerView pages = r.findViewById(R.id.recyclerview);
        idleUntil(() -> pages.getAdapter().getItemCount() > 1);
        // pulling down adds no pages above page 1
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(r.findViewById(R.id.swipeLayout))).onRefresh();
        // Pulling down refreshes, yet the first page is still the one ending in /1.jpg: while the
        // book is unbought the reader starts at page 1, whatever the history says.
        assertTrue(((HoldGirlBookContent) ((BaseQuickAdapter) pages.getAdapter()).getData().get(0)).getUrl().endsWith("/1.jpg"));
        // An unbought book shows the buy notice.
        assertEquals(View.VISIBLE, r.findViewById(R.id.notice_buy_ll).getVisibility());
        r.findViewById(R.id.start_buy_wwb).performClick();
        buyDialog(r).findViewById(R.id.submit_wwb).performClick();
        waitToast("购买成功");
        assertEquals(View.GONE, r.findViewById(R.id.notice_buy_ll).getVisibility());
        // Book 3 costs 50 points, the whole balance, so 0 are left.
        assertEquals(0, StubServer.points("xiaoming"));

        // The book goes into the cache again before the second reader opens.
        ObjectCache.put("hold_girl_book", new HoldGirlBook("3", null, 3));
        HoldGirlBookContentActivity r2 = Robolectric.buildActivity(HoldGirlBookContentActivity.class).setup().get();
        RecyclerView pages2 = r2.findViewById(R.id.recyclerview);
        idleUntil(() -> pages2.getAdapter().getItemCount() > 1);
        BaseQuickAdapter<HoldGirlBookContent, ?> a = (BaseQuickAdapter) pages2.getAdapter();
        // Now that the book is bought, the reader resumes at the kept page 20.
        assertEquals(20, a.getData().get(0).getCurrentPage());
        pages2.smoothScrollToPosition(4);
        // Scrolling moves on, and the wait ends once the stored page plus one exceeds 20.
        idleUntil(() -> HoldGirlBookHistoryDBService.getCurrentPage("3") + 1 > 20);

        // With no book cached, the reader toasts "请重新进入" and finishes.
        ObjectCache.remove("hold_girl_book");
        HoldGirlBookContentActivity none = Robolectric.buildActivity(HoldGirlBookContentActivity.class).setup().get();
        assertEquals("请重新进入", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
