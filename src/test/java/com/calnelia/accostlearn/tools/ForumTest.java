/*
 * Drives the forum screens under Robolectric against a stub server: the classification list and
 * its per-classification page, search with stored history, and collecting an item. Each test
 * starts the app as if the launcher had already run and opens screens through ToolScreens. It then
 * checks what a tapped row hands on: the Article that ArticleContentActivity finds in ObjectCache,
 * the history list in KeyValueDBService, or the rows the stub server recorded in its "collections"
 * table. The asserted ids ("2", "3", "1") are those the stub's data gives the named items.
 */
package com.calnelia.accostlearn.tools;

import static com.calnelia.accostlearn.AppTestSupport.find;
import static com.calnelia.accostlearn.AppTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.ArticleContentActivity;
import com.calnelia.accostlearn.activity.tools.ForumActivity;
import com.calnelia.accostlearn.activity.tools.ForumMoreActivity;
import com.calnelia.accostlearn.activity.tools.ForumSearchActivity;
import com.calnelia.accostlearn.bean.Article;
import com.calnelia.accostlearn.bean.ForumClassification;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** T5 forum resources, T6 forum search, T7 collecting a forum item. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * Waits for the next started screen to be ArticleContentActivity. It then checks the Article
     * left in ObjectCache under "article": its id must be the tapped item's, and it must carry
     * article type 2 and table type 5, as every forum item opened here does.
     */
    private static void assertOpensForum(Activity from, String id) throws Exception {
        ToolScreens.next(from, ArticleContentActivity.class);
        Article article = (Article) ObjectCache.get("article");
        assertEquals(id, article.getId());
        assertEquals(2, article.getArticle_type());
        assertEquals(5, article.getTableType());
    }

    /**
     * Counts only the stub's collection rows whose "type" is "5", so rows of other kinds do not
     * affect the collect test; a row without a "type" field would make this throw
     * NullPointerException.
     */
    private static long forumCollections() {
        return StubServer.rows("collections").stream().filter(o -> "5".equals(o.get("type").getAsString())).count();
    }

    @Test
    public void forumListsClassificationsAndEachOnesMorePage() throws Exception {
        AppTestSupport.startAfterLauncher();
        ForumActivity forum = ToolScreens.open(ForumActivity.class);
        ToolScreens.await(forum, "恋爱课程");
        ToolScreens.await(forum, "恋爱心理学电子书");
        // A row on the main forum list opens the article directly, without going through the more
        // page.
        ToolScreens.tapRow(forum, "约会进阶课程");
        assertOpensForum(forum, "2");

        // The more button caches the classification before starting ForumMoreActivity, and the new
        // screen reads it from there. So the cached id (2 for "情感电子书") is checked before the
        // screen is followed.
        ToolScreens.tapInRow(forum, "情感电子书", R.id.item_forum_more);
        assertEquals(Integer.valueOf(2), ((ForumClassification) ObjectCache.get("classification")).getId());
        ForumMoreActivity more = ToolScreens.follow(forum, ForumMoreActivity.class);
        ToolScreens.await(more, "情感电子书");
        ToolScreens.await(more, "恋爱心理学电子书");
        // The more page lists only its own classification's items, so an item from another
        // classification must not appear anywhere on it.
        assertNull(find(root(more), "聊天入门课程"));
        ToolScreens.tapRow(more, "恋爱心理学电子书");
        assertOpensForum(more, "3");
    }

    @Test
    public void forumSearchListsMatchesKeepsHistoryAndShowsNoneFound() throws Exception {
        AppTestSupport.startAfterLauncher();
        ForumActivity forum = ToolScreens.open(ForumActivity.class);
        ToolScreens.tap(forum, R.id.conversation_search_et);
        ForumSearchActivity search = ToolScreens.follow(forum, ForumSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("电子书");
        ToolScreens.tap(search, R.id.search_tv);
        ToolScreens.tapRow(search, "恋爱心理学电子书");
        assertOpensForum(search, "3");
        // The history is written after the search rather than before the tap returns, so the test
        // idles until the stored list is exactly the one query.
        AppTestSupport.idleUntil(() -> Collections.singletonList("电子书")
                .equals(KeyValueDBService.getListData("forum_search_history_list", String.class)));

        // A fresh search screen shows the stored query as history; an unmatched query must then
        // end in the empty-list notice.
        ForumSearchActivity again = ToolScreens.open(ForumSearchActivity.class);
        ToolScreens.await(again, "电子书");
        ((EditText) again.findViewById(R.id.search_edit)).setText("没有这个资源");
        ToolScreens.tap(again, R.id.search_tv);
        ToolScreens.await(again, "暂无数据");
    }

    @Test
    public void collectingAForumItemNeedsLoginThenAddsAndRemovesIt() throws Exception {
        AppTestSupport.startAfterLauncher();
        // ForumMoreActivity reads its classification from ObjectCache, so one is cached by hand
        // before the screen is opened directly instead of from the forum list.
        ForumClassification c = new ForumClassification();
        c.setId(1);
        c.setName("恋爱课程");
        ObjectCache.put("classification", c);
        ForumMoreActivity more = ToolScreens.open(ForumMoreActivity.class);
        ToolScreens.tapInRow(more, "聊天入门课程", R.id.collection_sb);
        // With no session the collect request fails, and the screen shows the failure dialog.
        ToolScreens.awaitDialog("收藏失败，请稍后再试");

        AppTestSupport.login("xiaoming");
        // The screen is opened again after login so that it starts with the session in place.
        more = ToolScreens.open(ForumMoreActivity.class);
        ToolScreens.tapInRow(more, "聊天入门课程", R.id.collection_sb);
        ToolScreens.awaitDialog("收藏成功");
        assertEquals(1, forumCollections());
        // The first stored row must be the forum item just collected: type "5" with the item's id
        // "1".
        JsonObject row = StubServer.rows("collections").get(0);
        assertEquals("5", row.get("type").getAsString());
        assertEquals("1", row.get("collection_id").getAsString());
        // A second tap on the same star removes the collection, so the count of forum rows drops
        // back to 0.
        ToolScreens.tapInRow(more, "聊天入门课程", R.id.collection_sb);
        ToolScreens.awaitDialog("取消收藏成功");
        assertEquals(0, forumCollections());
    }
}
