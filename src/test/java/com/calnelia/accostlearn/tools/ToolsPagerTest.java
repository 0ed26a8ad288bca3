/*
 * Covers the tools tab on MainActivity and ToolsActivity. Each tool in the server's tool list
 * opens its own screen. A tool with status -1 shows a maintenance dialog, and an unknown activity
 * type shows a toast. When the server cannot be reached, the tab falls back to the list stored
 * under "/tribe_tools". Taps go through the GridView's item-click path, as a user's tap would, and
 * next() checks which screen started.
 */
package com.calnelia.accostlearn.tools;

import static com.calnelia.accostlearn.AppTestSupport.find;
import static com.calnelia.accostlearn.AppTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.MainActivity;
import com.calnelia.accostlearn.activity.ToolsActivity;
import com.calnelia.accostlearn.activity.WebContentActivity;
import com.calnelia.accostlearn.activity.expression_templates.ExpressionTemplatesActivity;
import com.calnelia.accostlearn.activity.holdgirl.HoldGirlBookActivity;
import com.calnelia.accostlearn.activity.tools.BtActivity;
import com.calnelia.accostlearn.activity.tools.ForumActivity;
import com.calnelia.accostlearn.activity.tools.ImageBattleActivity;
import com.calnelia.accostlearn.bean.TribeTools;
import com.calnelia.accostlearn.bean.middle.MiddleWebContent;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.util.ObjectCache;
import com.calnelia.accostlearn.util.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** T1: the tools tab (ToolsPager) and the unreached ToolsActivity. */
@RunWith(RobolectricTestRunner.class)
public class ToolsPagerTest {

    /** Launches the app and selects the 部落 tab; returns its grid once it shows the given tool. */
    private static GridView toolsTab(MainActivity main, String shown) throws Exception {
        ToolScreens.await(main, "部落");
        ((View) find(root(main), "部落").getParent()).performClick();
        ToolScreens.await(main, shown);
        // The tab's tool grid is found by the id R.id.prologue.
        return (GridView) main.findViewById(R.id.prologue);
    }

    private static void tapTool(GridView grid, String name) throws Exception {
        View v = find(grid, name);
        while (v.getParent() != grid) v = (View) v.getParent();
        grid.performItemClick(v, grid.getPositionForView(v), 0);
        AppTestSupport.idleFor(50);
    }

    @Test
    public void toolsTabOpensEachToolAndTellsOfTheOthers() throws Exception {
        String base = AppTestSupport.startServer();
        MainActivity main = AppTestSupport.launch();
        GridView grid = toolsTab(main, "表白模板");
        // Showing the tab stores the server's tool list under "/tribe_tools"; the fallback test
        // depends on that copy.
        assertTrue(KeyValueDBService.getValue("/tribe_tools").contains("资源论坛"));

        Object[][] opens = {{"磁力搜索", BtActivity.class}, {"斗图表情", ImageBattleActivity.class},
                {"假装支付", WebContentActivity.class}, {"撩妹书籍", HoldGirlBookActivity.class},
                {"资源论坛", ForumActivity.class}, {"表白模板", ExpressionTemplatesActivity.class}};
        // Each tap must start its own screen; next pops it, so the next tool's check is not
        // affected by the previous one.
        for (Object[] o : opens) {
            tapTool(grid, (String) o[0]);
            ToolScreens.next(main, (Class<?>) o[1]);
        }
        // The pretend-payment tool passes its page to WebContentActivity through ObjectCache, with
        // the URL built on the server's base address.
        MiddleWebContent web = (MiddleWebContent) ObjectCache.get("web_content_middle");
        assertEquals(base + "tools/pretend_pay.html", web.getUrl());
        assertEquals("假装支付", web.getTitleName());

        // status -1: the maintenance notice with the tool's summary, nothing opens
        tapTool(grid, "情话生成");
        ToolScreens.awaitDialog("维护通知");
        ToolScreens.awaitDialog("该工具正在维护，请稍后再来");
        // The maintenance path starts nothing.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // a type this version doesn't know
        TribeTools unknown = new TribeTools();
        unknown.setName("新工具");
        unknown.setStatus(1);
        // Activity type 9 is added straight to the grid's adapter, as a list entry that no branch
        // handles.
        unknown.setActivity_type(9);
        ((ArrayAdapter<TribeTools>) grid.getAdapter()).add(unknown);
        AppTestSupport.idleFor(100);
        tapTool(grid, "新工具");
        // An unhandled type falls through to this toast and starts no screen.
        assertEquals("话术部落人员努力开发中。。。", AppTestSupport.toast());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storedToolListShowsWhenServerUnreachable() throws Exception {
        String base = AppTestSupport.startServer();
        // the /tribe_tools answer as stored by an earlier start
        try (InputStream in = new URL(base + "tribe_tools").openStream()) {
            // The "\\A" delimiter makes the Scanner return the whole response as one token.
            KeyValueDBService.putData("/tribe_tools", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // The base URL is pointed at port 9 on the local host so requests fail. Resetting the
        // clients makes them use the new address instead of one they held before.
        UrlConfig.BaseUrl = "http://127.0.0.1:9/";
        AppTestSupport.resetClients();
        MainActivity main = AppTestSupport.launch();
        // The test passes once the grid shows "资源论坛", which can only come from the stored copy.
        toolsTab(main, "资源论坛");
    }

    @Test
    public void unreachedToolsScreenOpensMagnetSearch() throws Exception {
        AppTestSupport.startAfterLauncher();
        Activity tools = ToolScreens.open(ToolsActivity.class);
        // ToolsActivity lists the tools as RecyclerView rows, so tapRow is used here instead of
        // the grid click.
        ToolScreens.tapRow(tools, "磁力搜索");
        ToolScreens.next(tools, BtActivity.class);
    }
}
