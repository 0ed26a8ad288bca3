/*
 * Exercises the meme-pack screens against a stub server: the grouped pack list and the typed lists
 * it opens, search with stored history, and a pack's detail screen with download, sharing and
 * collecting. Screens are opened through ToolScreens, either by following what a tap started or
 * directly with the extras a tap would pass ("type", "image_battle_id", "image_battle_name"). The
 * tests wait on the stub's request counts ("hits") before tapping, so that the screen's data has
 * arrived. Afterwards they read the stub's rows to check side effects such as the "hot" count and
 * stored collections.
 */
package com.calnelia.accostlearn.tools;

import static com.calnelia.accostlearn.AppTestSupport.find;
import static com.calnelia.accostlearn.AppTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.FlashActivity;
import com.calnelia.accostlearn.activity.holdgirl.HoldGirlBookSearchActivity;
import com.calnelia.accostlearn.activity.mall.VipActivity;
import com.calnelia.accostlearn.activity.tools.BtActivity;
import com.calnelia.accostlearn.activity.tools.ForumSearchActivity;
import com.calnelia.accostlearn.activity.tools.ImageBattleActivity;
import com.calnelia.accostlearn.activity.tools.ImageBattleDetailActivity;
import com.calnelia.accostlearn.activity.tools.ImageBattleSearchActivity;
import com.calnelia.accostlearn.activity.tools.ImageBattleTypeActivity;
import com.calnelia.accostlearn.core.IndexHolder;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.sackcentury.shinebuttonlib.ShineButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/** T8 meme packs, T9 meme search, T10 a pack's pictures (download, collect). */
@RunWith(RobolectricTestRunner.class)
public class ImageBattleTest {

    /**
     * Taps an entry on the packs screen and starts the ImageBattleTypeActivity that it asked for,
     * using the same Intent. The type screen therefore sees the extras the packs screen chose.
     */
    private static ImageBattleTypeActivity typeScreen(ImageBattleActivity from, int entry) throws Exception {
        ToolScreens.tap(from, entry);
        return ToolScreens.follow(from, ImageBattleTypeActivity.class);
    }

    /**
     * Reads the title bar text, which the type and detail screens set from what they were opened
     * with.
     */
    private static String title(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Opens the detail screen directly with the two extras it needs, as a tapped pack row would
     * pass them.
     */
    private static ImageBattleDetailActivity detail(String id, String name) {
        return ToolScreens.open(ImageBattleDetailActivity.class,
                new Intent().putExtra("image_battle_id", id).putExtra("image_battle_name", name));
    }

    /**
     * Scans the stub's "image_battles" rows for the pack's current "hot" value. An unknown id
     * throws AssertionError naming the id, so a missing row fails the test instead of yielding a
     * default.
     */
    private static long hot(String id) {
        for (JsonObject o : StubServer.rows("image_battles")) if (id.equals(o.get("id").getAsString())) return o.get("hot").getAsLong();
        throw new AssertionError(id);
    }

    @Test
    public void memePacksListGroupsAndOpenEachKindOfList() throws Exception {
        AppTestSupport.startAfterLauncher();
        ImageBattleActivity packs = ToolScreens.open(ImageBattleActivity.class);
        ToolScreens.await(packs, "可爱");
        ToolScreens.await(packs, "晚安宝贝");
        ToolScreens.await(packs, "哈哈哈");

        // The flirt entry lists only its own packs: two are shown, and "哈哈哈" from another group
        // must be absent.
        ImageBattleTypeActivity flirt = typeScreen(packs, R.id.chase_girl_ll);
        ToolScreens.await(flirt, "想你了");
        ToolScreens.await(flirt, "晚安宝贝");
        assertEquals("撩妹表情", title(flirt));
        assertNull(find(root(flirt), "哈哈哈"));

        // The hottest entry lists every pack, so "哈哈哈" shows here as well.
        ImageBattleTypeActivity hottest = typeScreen(packs, R.id.image_battle_ll);
        ToolScreens.await(hottest, "晚安宝贝");
        assertEquals("最热表情", title(hottest));
        RecyclerView rv = hottest.findViewById(R.id.recyclerview);
        // The hottest list is ordered: "哈哈哈" must sit in the first row and "晚安宝贝" in the third.
        // getChildAt counts laid-out rows from the top.
        assertTrue(find(rv.getChildAt(0), "哈哈哈") != null && find(rv.getChildAt(2), "晚安宝贝") != null);

        // A group's more button opens the type screen for that group, titled with the group name
        // and holding only its packs.
        ToolScreens.tapInRow(packs, "搞笑", R.id.item_forum_more);
        ImageBattleTypeActivity group = ToolScreens.follow(packs, ImageBattleTypeActivity.class);
        ToolScreens.await(group, "哈哈哈");
        assertEquals("搞笑", title(group));
        assertNull(find(root(group), "想你了"));
        ToolScreens.tapInRow(group, "哈哈哈", R.id.item_image_battle_rl);
        // Tapping a pack in the group list starts the detail screen with that pack's id.
        assertEquals("3", ToolScreens.next(group, ImageBattleDetailActivity.class).getStringExtra("image_battle_id"));

        // Packs on the main list open the detail screen too, passing the pack's name as the title.
        ToolScreens.tapInRow(packs, "想你了", R.id.item_image_battle_rl);
        assertEquals("想你了", ToolScreens.next(packs, ImageBattleDetailActivity.class).getStringExtra("image_battle_name"));

        ToolScreens.tap(packs, R.id.share_your_photo);
        Intent chooser = org.robolectric.Shadows.shadowOf(packs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // With no "type" extra, the type screen shows the "类型未知" toast.
        ToolScreens.open(ImageBattleTypeActivity.class);
        assertEquals("类型未知", AppTestSupport.toast());

        // a screen restored in a new process (the launcher hasn't run) opens the launcher
        IndexHolder.getInstance().setIndex(-1);
        // Each of these screens, even when given a "type" extra, starts FlashActivity once the
        // index has been reset to -1.
        for (Class<? extends Activity> c : new Class[]{ImageBattleTypeActivity.class, ImageBattleActivity.class, ImageBattleSearchActivity.class,
                ForumSearchActivity.class, BtActivity.class, HoldGirlBookSearchActivity.class, VipActivity.class}) {
            ToolScreens.next(ToolScreens.open(c, new Intent().putExtra("type", "1")), FlashActivity.class);
        }
    }

    @Test
    public void memeSearchListsMatchesAndKeepsHistory() throws Exception {
        AppTestSupport.startAfterLauncher();
        ImageBattleActivity packs = ToolScreens.open(ImageBattleActivity.class);
        ToolScreens.tap(packs, R.id.conversation_search_et);
        ImageBattleSearchActivity search = ToolScreens.follow(packs, ImageBattleSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("晚安");
        ToolScreens.tap(search, R.id.search_tv);
        ToolScreens.tapRow(search, "晚安宝贝");
        Intent open = ToolScreens.next(search, ImageBattleDetailActivity.class);
        assertEquals("2", open.getStringExtra("image_battle_id"));
        AppTestSupport.idleUntil(() -> Collections.singletonList("晚安")
                .equals(KeyValueDBService.getListData("image_battle_search_history_list", String.class)));
        ImageBattleSearchActivity again = ToolScreens.open(ImageBattleSearchActivity.class);
        // Tapping the stored history entry runs the search again and lists its match.
        find(root(again), "晚安").performClick();
        ToolScreens.await(again, "晚安宝贝");
    }

    @Test
    public void packDetailDownloadsCountsHotAndCollectsAfterLogin() throws Exception {
        AppTestSupport.startAfterLauncher();
        // Pack "99" has no pictures in the stub. The test waits for the images request, then idles
        // 300 ms so the answer is applied before download is tapped; the tap must toast a failure
        // and never show the sharing dialog.
        ImageBattleDetailActivity none = detail("99", "无");
        AppTestSupport.idleUntil(() -> StubServer.hits("image_battle/images") == 1);
        AppTestSupport.idleFor(300);
        ToolScreens.tap(none, R.id.download_img_iv);
        ToolScreens.awaitToast("下载失败");
        assertTrue(!AppTestSupport.dialogShows("分享中..."));

        ImageBattleDetailActivity d = detail("1", "想你了");
        assertEquals("想你了", title(d));
        // The permission callback is called directly with request code 1 and a denial, so the
        // screen's refusal path runs without a system prompt.
        d.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取存储权限失败", AppTestSupport.toast());

        // The counts are cumulative across screens: the second images request and the second
        // collection-state request both belong to this detail screen.
        AppTestSupport.idleUntil(() -> StubServer.hits("image_battle/images") == 2 && StubServer.hits("collection/collection_state") == 2);
        AppTestSupport.idleFor(300);
        ToolScreens.tap(d, R.id.download_img_iv);
        // A download saves the first picture under the pack's name plus index 0.
        File saved = new File(Environment.getExternalStorageDirectory(), "accost_learn/image_battle/download/想你了0.png");
        ToolScreens.awaitToast("下载路径：" + saved.getAbsolutePath());
        assertTrue(saved.length() > 0);
        // A download and a WeChat share each add one to the pack's hot count on the stub, so it
        // reads 31 after the download and 32 after the share.
        AppTestSupport.idleUntil(() -> hot("1") == 31);
        ToolScreens.tap(d, R.id.share_wechat_tv);
        AppTestSupport.idleUntil(() -> org.robolectric.Shadows.shadowOf(d).peekNextStartedActivity() != null);
        Intent wechat = org.robolectric.Shadows.shadowOf(d).getNextStartedActivity();
        assertEquals("com.tencent.mm", wechat.getPackage());
        // The shared picture is passed as a content Uri under the app's
        // "com.calnelia.accostlearn.provider" authority.
        assertEquals("com.calnelia.accostlearn.provider", ((android.net.Uri) wechat.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        AppTestSupport.idleUntil(() -> hot("1") == 32);

        // collecting needs a session
        ShineButton star = d.findViewById(R.id.image_battle_sb);
        star.performClick();
        ToolScreens.awaitDialog("收藏失败，请稍后再试");
        AppTestSupport.login("xiaoming");
        ImageBattleDetailActivity logged = detail("1", "想你了");
        // The third collection-state request comes from the screen opened after login.
        AppTestSupport.idleUntil(() -> StubServer.hits("collection/collection_state") == 3);
        star = logged.findViewById(R.id.image_battle_sb);
        // Clicking before the star has its listener would do nothing, so the test waits for the
        // listener and for the unchecked state the stub reported.
        AppTestSupport.idleUntil(() -> AppTestSupport.starListens(logged.findViewById(R.id.image_battle_sb)));
        assertTrue(!star.isChecked());
        star.performClick();
        ToolScreens.awaitDialog("收藏成功");
        JsonObject row = StubServer.rows("collections").get(0);
        // An image pack is stored as collection type "9", with the pack's id.
        assertEquals("9", row.get("type").getAsString());
        assertEquals("1", row.get("collection_id").getAsString());

        ImageBattleDetailActivity d2 = detail("1", "想你了");
        ShineButton star2 = d2.findViewById(R.id.image_battle_sb);
        // A new detail screen asks for the collection state and checks the star once the answer
        // arrives.
        AppTestSupport.idleUntil(star2::isChecked);
        // Type "3" lists the user's collected packs under the title "收藏表情".
        ImageBattleTypeActivity mine = ToolScreens.open(ImageBattleTypeActivity.class, new Intent().putExtra("type", "3"));
        ToolScreens.await(mine, "想你了");
        assertEquals("收藏表情", title(mine));
    }
}
