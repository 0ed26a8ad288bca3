/*
 * Robolectric tests for the magnet search screen, driven through ToolScreens helpers and checked
 * through stored KeyValueDBService keys, ObjectCache and StubServer hit counts. A search needs a
 * resource sign stored with its time, and the tests cover fetching a sign, renewing an old one and
 * a failed fetch. Search history is a stored list with the newest keyword first, shown as tags on
 * the next visit and cleared through a confirm dialog.
 */
package com.calnelia.accostlearn.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.tools.BtActivity;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.UrlConfig;
import com.calnelia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** T2: magnet search (BtActivity, started by the tools tab with a plain Intent). */
@RunWith(RobolectricTestRunner.class)
public class BtActivityTest {

    /**
     * Types the keyword and taps the search button, as a user would; every test searches through
     * this helper.
     */
    private static void search(BtActivity bt, String keyword) throws Exception {
        ((EditText) bt.findViewById(R.id.search_edit)).setText(keyword);
        ToolScreens.tap(bt, R.id.search_tv);
    }

    @Test
    public void searchFetchesSignThenListsMagnetsAndKeepsHistory() throws Exception {
        AppTestSupport.startAfterLauncher();
        BtActivity bt = ToolScreens.open(BtActivity.class);
        search(bt, "恋爱");
        ToolScreens.await(bt, "恋爱课程合集");
        ToolScreens.await(bt, "恋爱电影合集");
        // The sign is fetched and stored before the magnets are listed, so it is already non-empty
        // here.
        assertTrue(KeyValueDBService.getValue("resource_sign").length() > 0);
        assertEquals("恋爱", ObjectCache.get("bt_search_word"));
        AppTestSupport.idleUntil(() -> !KeyValueDBService.getListData("bt_search_history_list", String.class).isEmpty());
        search(bt, "电影");
        ToolScreens.await(bt, "恋爱电影合集");
        AppTestSupport.idleUntil(() -> KeyValueDBService.getListData("bt_search_history_list", String.class).size() == 2);
        // The newest keyword comes first, so the second search puts "电影" before "恋爱".
        assertEquals(Arrays.asList("电影", "恋爱"), KeyValueDBService.getListData("bt_search_history_list", String.class));

        // the next visit offers the history; a tag searches again and moves to the front
        BtActivity again = ToolScreens.open(BtActivity.class);
        ToolScreens.await(again, "恋爱");
        // The tag click searches again, and the history is then reordered to put that keyword
        // first.
        AppTestSupport.find(AppTestSupport.root(again), "恋爱").performClick();
        ToolScreens.await(again, "恋爱课程合集");
        AppTestSupport.idleUntil(() -> "恋爱".equals(KeyValueDBService.getListData("bt_search_history_list", String.class).get(0)));

        // clearing the history
        ToolScreens.tap(again, R.id.iv_delete);
        ToolScreens.awaitDialog("是否清除本地磁力搜索历史");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppTestSupport.idleFor(50);
        assertEquals(Collections.emptyList(), KeyValueDBService.getListData("bt_search_history_list", String.class));
    }

    @Test
    public void staleSignIsRenewedAndEmptyKeywordRefused() throws Exception {
        AppTestSupport.startAfterLauncher();
        KeyValueDBService.putData("resource_sign", "old-sign");
        // The stored time is 12 × 3600 × 1000 = 43,200,000 ms in the past. The L suffix keeps the
        // product a long, and the test expects a sign this old to be replaced.
        KeyValueDBService.putData("resource_sign_time", System.currentTimeMillis() - 12 * 3600 * 1000L);
        BtActivity bt = ToolScreens.open(BtActivity.class);
        search(bt, "课程");
        ToolScreens.await(bt, "恋爱课程合集");
        assertNotEquals("old-sign", KeyValueDBService.getValue("resource_sign"));

        // The hit count is saved so the empty submit below can be shown to send no request at all.
        int searches = StubServer.hits("magnet/search");
        ((EditText) bt.findViewById(R.id.search_edit)).setText("");
        // onSearchSubmit is called directly instead of tapping, which reaches the same
        // empty-keyword check.
        bt.onSearchSubmit();
        AppTestSupport.idleFor(200);
        assertEquals("搜索内容不能为空", AppTestSupport.toast());
        assertEquals(searches, StubServer.hits("magnet/search"));
    }

    @Test
    public void signRequestFailureAsksForRestart() throws Exception {
        AppTestSupport.startAfterLauncher();
        // Port 9 on the loopback address refuses connections, and resetClients lets the HTTP
        // clients pick up the new base URL.
        UrlConfig.BaseUrl = "http://127.0.0.1:9/";
        AppTestSupport.resetClients();
        BtActivity bt = ToolScreens.open(BtActivity.class);
        search(bt, "恋爱");
        ToolScreens.awaitToast("请求资源校验失败，请重启应用");
        // The default is 1L, so reading 0 shows that the sign time was stored as 0 rather than
        // left missing.
        assertEquals(Long.valueOf(0L), KeyValueDBService.getData("resource_sign_time", 1L));
    }
}
