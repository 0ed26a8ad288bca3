/*
 * Robolectric tests for the template list, making a template under a monthly quota, the user's own
 * templates and one template's detail. Screens hand state over by Intent extras and by ObjectCache
 * entries, such as the MiddleWebContent for the next WebContentActivity and the remaining-uses
 * count. StubServer records the templates made and the hit counts for each path. A login must come
 * before the make button starts anything. The last test uses a paged MockWebServer instead and
 * checks that each list loads its second page.
 */
package com.calnelia.accostlearn.tools;

import static com.calnelia.accostlearn.AppTestSupport.find;
import static com.calnelia.accostlearn.AppTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.expression_templates.ExpressionTemplatesActivity;
import com.calnelia.accostlearn.activity.expression_templates.ExpressionTemplatesMakeActivity;
import com.calnelia.accostlearn.activity.expression_templates.MyExpressionTemplatesActivity;
import com.calnelia.accostlearn.activity.expression_templates.MyExpressionTemplatesDetailActivity;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.util.ObjectCache;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.calnelia.stubserver.StubServer;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** T11 the template list, T12 making one (login, monthly free quota), T13 my templates and one's detail. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionTemplatesTest {

    /** The make screen's Intent as the list hands it over for "520告白" (needs a session). */
    private static Intent makeIntent(ExpressionTemplatesActivity list) throws Exception {
        // Taps the make button inside the row and returns the Intent for the make screen; without
        // a login nothing starts, as the first test shows.
        ToolScreens.tapInRow(list, "520告白", R.id.item_expression_templates_wwb);
        return ToolScreens.next(list, ExpressionTemplatesMakeActivity.class);
    }

    /**
     * Waits for the label, then looks up the edit box in the label's parent, so each label and its
     * edit must share one parent view.
     */
    private static EditText field(Activity make, String label) throws Exception {
        ToolScreens.await(make, label);
        return ((View) find(root(make), label).getParent()).findViewById(R.id.item_expression_templates_title_ace);
    }

    /**
     * Returns the URL from the MiddleWebContent the last screen cached for the web screen; the
     * cast fails if a different type was stored under that key.
     */
    private static String webUrl() {
        return ((MiddleWebContent) ObjectCache.get("web_content_middle")).getUrl();
    }

    @Test
    public void listPreviewsTemplatesAndMakingNeedsLogin() throws Exception {
        String base = AppTestSupport.startAfterLauncher();
        ExpressionTemplatesActivity list = ToolScreens.open(ExpressionTemplatesActivity.class);
        ToolScreens.await(list, "生日祝福");
        ToolScreens.tapRow(list, "520告白");
        ToolScreens.next(list, WebContentActivity.class);
        // The preview URL is the base plus the template id, here 1.
        assertEquals(base + "expression_templates/preview?id=1", webUrl());

        ToolScreens.tapInRow(list, "520告白", R.id.item_expression_templates_wwb);
        // Without a login the make button starts no activity.
        assertNull(Shadows.shadowOf(list).getNextStartedActivity());
        AppTestSupport.login("xiaoming");
        Intent make = makeIntent(list);
        assertEquals("1", make.getStringExtra("expression_templates_id"));
        assertEquals("520告白", make.getStringExtra("title"));
    }

    @Test
    public void makingFillsTheFieldsAndKeepsTheMonthlyQuota() throws Exception {
        String base = AppTestSupport.startAfterLauncher();
        AppTestSupport.login("xiaoming");
        Intent intent = makeIntent(ToolScreens.open(ExpressionTemplatesActivity.class));
        ExpressionTemplatesMakeActivity make = ToolScreens.open(ExpressionTemplatesMakeActivity.class, intent);
        assertEquals("小红", field(make, "对方的名字").getText().toString());
        // the date field opens a date picker set to its value
        field(make, "相遇日期").performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2024, picker.getDatePicker().getYear());
        // DatePicker months are zero-based, so 4 here is the fifth month.
        assertEquals(4, picker.getDatePicker().getMonth());
        assertEquals(20, picker.getDatePicker().getDayOfMonth());
        picker.updateDate(2023, 6, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // updateDate(2023, 6, 9) is written back as "2023-7-9": month index 6 plus one gives 7,
        // with no zero padding.
        assertEquals("2023-7-9", field(make, "相遇日期").getText().toString());

        field(make, "想说的话").setText("");
        ToolScreens.tap(make, R.id.title_bar_publish);
        assertEquals("请填写所有内容", AppTestSupport.toast());
        // An empty field is refused on the device, so the server gets no request.
        assertEquals(0, StubServer.hits("expression_templates/add_user_template"));

        field(make, "对方的名字").setText("小美");
        field(make, "想说的话").setText("做我女朋友吧");
        ToolScreens.tap(make, R.id.title_bar_publish);
        ToolScreens.next(make, WebContentActivity.class);
        // The stored words are keyed "1", "2" and "3" in field order: name, date, message.
        JsonObject made = StubServer.rows("user_templates").get(0);
        assertEquals("小美", made.getAsJsonObject("_words").get("1").getAsString());
        assertEquals("2023-7-9", made.getAsJsonObject("_words").get("2").getAsString());
        assertEquals("做我女朋友吧", made.getAsJsonObject("_words").get("3").getAsString());
        // The share URL is the base plus "love/you?i=" plus the new row's id, and sharing is
        // allowed for it.
        assertEquals(base + "love/you?i=" + made.get("id").getAsString(), webUrl());
        assertTrue(((MiddleWebContent) ObjectCache.get("web_content_middle")).isCanShareUrl());

        // three a month are free; the fourth is refused (-18), then refused without asking
        for (int i = 0; i < 2; i++) {
            make = ToolScreens.open(ExpressionTemplatesMakeActivity.class, intent);
            field(make, "对方的名字");
            ToolScreens.tap(make, R.id.title_bar_publish);
            ToolScreens.next(make, WebContentActivity.class);
        }
        // The fourth make is sent and refused by the server, which shows two toasts and sets the
        // cached count to 0.
        make = ToolScreens.open(ExpressionTemplatesMakeActivity.class, intent);
        field(make, "对方的名字");
        ToolScreens.tap(make, R.id.title_bar_publish);
        ToolScreens.awaitToast("本月发表模板次数已经用完");
        ToolScreens.awaitToast("发表失败，请稍后再试！");
        assertEquals(Integer.valueOf(0), ObjectCache.get("expression_templates_user_times"));
        assertEquals(3, StubServer.rows("user_templates").size());
        int sent = StubServer.hits("expression_templates/add_user_template");
        // With the cached count at 0, the screen refuses on its own and sends no request.
        ToolScreens.tap(make, R.id.title_bar_publish);
        assertEquals("本月发表模板次数已经用完", AppTestSupport.toast());
        assertEquals(sent, StubServer.hits("expression_templates/add_user_template"));

        Activity mine = ToolScreens.open(MyExpressionTemplatesActivity.class);
        // The user's templates screen shows the used-up notice.
        ToolScreens.await(mine, "本月免费生成机会已经用完");
    }

    @Test
    public void myTemplatesShowQuotaAndEachTemplatesWorks() throws Exception {
        String base = AppTestSupport.startAfterLauncher();
        AppTestSupport.login("xiaoming");
        ExpressionTemplatesActivity list = ToolScreens.open(ExpressionTemplatesActivity.class);
        ExpressionTemplatesMakeActivity make = ToolScreens.open(ExpressionTemplatesMakeActivity.class, makeIntent(list));
        field(make, "对方的名字");
        ToolScreens.tap(make, R.id.title_bar_publish);
        ToolScreens.next(make, WebContentActivity.class);
        // The URL a made template opens is built from the first stored row's id.
        String url = base + "love/you?i=" + StubServer.rows("user_templates").get(0).get("id").getAsString();

        // The title bar button on the list opens the user's templates.
        ToolScreens.tap(list, R.id.title_bar_publish);
        MyExpressionTemplatesActivity mine = ToolScreens.follow(list, MyExpressionTemplatesActivity.class);
        // One template was made, so two of the three free uses remain in the text and in the
        // cache.
        ToolScreens.await(mine, "本月还能免费生成2次模板");
        assertEquals(Integer.valueOf(2), ObjectCache.get("expression_templates_user_times"));
        ToolScreens.tapRow(mine, "520告白");
        MyExpressionTemplatesDetailActivity detail = ToolScreens.follow(mine, MyExpressionTemplatesDetailActivity.class);
        ToolScreens.tapRow(detail, "520告白");
        ToolScreens.next(detail, WebContentActivity.class);
        assertEquals(url, webUrl());
        // The detail row's button opens the URL outside the app through ACTION_VIEW.
        ToolScreens.tapInRow(detail, "520告白", R.id.item_expression_templates_wwb);
        Intent outside = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(url, outside.getDataString());

        // Opened without the user id extra, the detail screen reports a parameter error.
        ToolScreens.open(MyExpressionTemplatesDetailActivity.class);
        ToolScreens.awaitToast("参数错误，请重试");
    }

    /** T11, T13: each template list asks for its next page once scrolled to its end (a server of ten to a page). */
    @Test
    public void templateListsLoadTheirNextPage() throws Exception {
        AppTestSupport.startAfterLauncher();
        // Requests with no page_num get the bare number 3 as data. Page 1 gets ten rows, page 2
        // gets one, and any other page gets an empty array.
        MockWebServer server = AppTestSupport.answering(r -> {
            String page = r.getRequestUrl().queryParameter("page_num");
            StringBuilder rows = new StringBuilder("[");
            // For page "1" this builds rows with ids 1 to 10 and titles t1-1 to t1-10; for "2" it
            // builds one row, t2-1.
            for (int i = 1; i <= ("1".equals(page) ? 10 : "2".equals(page) ? 1 : 0); i++) {
                rows.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"title\":\"t").append(page).append('-').append(i).append("\",\"hot\":0}");
            }
            return new MockResponse().setBody("{\"code\":1,\"data\":" + (page == null ? "3" : rows + "]") + "}");
        });
        try {
            for (Activity list : new Activity[]{ToolScreens.open(ExpressionTemplatesActivity.class), ToolScreens.open(MyExpressionTemplatesActivity.class),
                    ToolScreens.open(MyExpressionTemplatesDetailActivity.class, new Intent().putExtra("expression_templates_user_id", "1"))}) {
                // EasyRecyclerView wraps a RecyclerView, whose adapter holds the rows.
                RecyclerView rv = ((EasyRecyclerView) list.findViewById(R.id.easyrecyclerView)).getRecyclerView();
                List<?> shown = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
                AppTestSupport.idleUntil(() -> shown.size() == 10);
                // Scrolling to the last of the ten rows triggers loading more, and page 2 adds one
                // row, making 11.
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                AppTestSupport.idleUntil(() -> shown.size() == 11);
            }
        } finally {
            // The server is stopped even if a list never reaches its expected size.
            server.shutdown();
        }
    }
}
