/*
 * Robolectric tests that drive the phrase search screens, the floating search window and the older
 * search screens through their views. Results are checked by visible text, toasts, dialogs and the
 * history list stored under "speechcraft_list". Each test first calls an AppTestSupport start
 * method, so stored data and a backend exist before any activity is built. One test puts a
 * MockWebServer in place and catches RxJava errors through the global handler, which it restores
 * in finally. The float tests grant overlay permission and store their flags before launch,
 * because the float is only looked up afterwards.
 */
package com.calnelia.accostlearn.speechcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.activity.SearchActivity;
import com.calnelia.accostlearn.activity.SearchSpeechcraftActivity;
import com.calnelia.accostlearn.activity.SpeechCraftSearchActivity;
import com.calnelia.accostlearn.activity.SpeechcraftContentActivity;
import com.calnelia.accostlearn.activity.setting.SettingActivity;
import com.calnelia.accostlearn.bean.SpeechCraft;
import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzf.easyfloat.EasyFloat;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Phrase search (S4), the floating search window (S5) and the legacy search screens (S11). */
@RunWith(RobolectricTestRunner.class)
public class SpeechcraftSearchTest {

    /** S4: a suggestion searches; the keyword is kept as history, shown next time, and can be cleared. */
    @Test
    public void suggestionSearchesAndHistoryIsKeptAndCleared() throws Exception {
        AppTestSupport.startAfterLauncher();
        SpeechCraftSearchActivity search = Robolectric.buildActivity(SpeechCraftSearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        // An empty box is refused with a toast before any search is made, so the latest toast is
        // the refusal text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        edit.setText("约");
        // The suggestions come from the latest popup window the application shows, so this relies
        // on the suggestion popup being the most recent one opened.
        ListView suggestions = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Suggestions arrive asynchronously, so the count is polled rather than read at once, and
        // exactly one suggestion must match the typed character.
        AppTestSupport.idleUntil(() -> suggestions.getCount() == 1);
        assertTrue(AppTestSupport.showsText(suggestions.getAdapter().getView(0, null, suggestions), "约会"));
        // Clicking row 0 runs the search on the suggestion; the result text must appear and the
        // keyword must be stored as a one-element history list.
        suggestions.performItemClick(null, 0, 0);
        AppTestSupport.await(search.getWindow().getDecorView(), "你的笑容是我今天见过最好的风景，约会就从一杯咖啡开始吧。");
        AppTestSupport.idleUntil(() -> KeyValueDBService.getListData("speechcraft_list", String.class).equals(Arrays.asList("约会")));

        // A new instance reads the stored history during setup, so the keyword saved by the first
        // screen shows as a tag without any typing.
        SpeechCraftSearchActivity again = Robolectric.buildActivity(SpeechCraftSearchActivity.class).setup().get();
        View root = again.getWindow().getDecorView();
        AppTestSupport.await(root, "约会");
        again.findViewById(R.id.iv_delete).performClick();
        assertTrue(AppTestSupport.dialogShows("是否清除本地话术搜索历史"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(KeyValueDBService.getListData("speechcraft_list", String.class).isEmpty());
        AppTestSupport.idleFor(100);
        assertFalse(AppTestSupport.showsText(root, "约会"));
        // the keyboard's search key searches the typed text and keeps it
        EditText typed = again.findViewById(R.id.search_edit);
        typed.setText("火锅");
        // History was just cleared, so after this search the stored list holds only the new
        // keyword rather than both.
        typed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.await(root, "听说新开了一家火锅店，周末一起去尝尝？");
        AppTestSupport.idleUntil(() -> KeyValueDBService.getListData("speechcraft_list", String.class).equals(Arrays.asList("火锅")));
    }

    /** S11, S2, S4: a success answer without data, or without its list, breaks no screen and ends the list. */
    @Test
    public void answersWithoutDataBreakNoScreen() throws Exception {
        AppTestSupport.startAfterLauncher();
        // Requests to a path containing "suggest" get code 1 with an empty data object, and every
        // other path gets code 1 with no data at all, which covers both cases in the test name.
        MockWebServer server = AppTestSupport.answering(r -> new MockResponse().setBody(r.getPath().contains("suggest") ? "{\"code\":1,\"data\":{}}" : "{\"code\":1}"));
        List<Throwable> errors = new ArrayList<>();
        // Errors that RxJava cannot deliver go to this handler, so collecting them lets the test
        // show that none of the three screens failed on these answers.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Robolectric.buildActivity(SearchSpeechcraftActivity.class).setup();
            Robolectric.buildActivity(SpeechcraftContentActivity.class).setup();
            ((EditText) Robolectric.buildActivity(SpeechCraftSearchActivity.class).setup().get().findViewById(R.id.search_edit)).setText("约");
            AppTestSupport.idleFor(1000);
            assertEquals(Collections.emptyList(), errors);
            // Three requests, one for each screen, show that every screen asked the server and
            // then handled the empty answer.
            assertEquals(3, server.getRequestCount());
        } finally {
            // The global handler and the server are reset even when an assertion fails, so later
            // tests in the same process do not inherit them.
            RxJavaPlugins.setErrorHandler(null);
            server.shutdown();
        }
    }

    /** S5: switched on, the float offers the copied text as a search and lists its phrases; it minimises and comes back. */
    @Test
    public void floatSearchesTheCopiedText() throws Exception {
        AppTestSupport.startServer(); // also a fresh process: no float shown yet
        // The float is only shown with overlay permission, which the shadow grants here.
        ShadowSettings.setCanDrawOverlays(true);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "火锅"));
        // Both flags are read at launch, so they must be stored before launch is called.
        KeyValueDBService.putData("ini_app", true);
        KeyValueDBService.putData("open_main_float", true);
        AppTestSupport.launch();

        View window = EasyFloat.getAppFloatView("speechcraft_float");
        window.findViewById(R.id.search_tv).performClick();
        // The search button with an empty box is refused with this toast.
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
        // Clicking the edit box makes the float read the clipboard, and the copied text appears in
        // suggest_tv after a delay, hence the polling.
        window.findViewById(R.id.search_edit).performClick();
        TextView notice = window.findViewById(R.id.suggest_tv);
        AppTestSupport.idleUntil(() -> "火锅".equals(notice.getText().toString()));
        // Tapping the notice searches the offered text, lists one phrase and writes the text into
        // the edit box.
        window.findViewById(R.id.notice_copy_rl).performClick();
        BaseQuickAdapter<SpeechCraft, ?> results = (BaseQuickAdapter<SpeechCraft, ?>)
                ((RecyclerView) window.findViewById(R.id.easyrecyclerView)).getAdapter();
        AppTestSupport.idleUntil(() -> results.getData().size() == 1);
        assertEquals("听说新开了一家火锅店，周末一起去尝尝？", results.getData().get(0).getContent());
        assertEquals("火锅", ((TextView) window.findViewById(R.id.search_edit)).getText().toString());
        // Minimising hides the search layout; the minimised icon restores it and then hides
        // itself.
        window.findViewById(R.id.min_scale_iv).performClick();
        assertEquals(View.GONE, window.findViewById(R.id.search_layout_rl).getVisibility());
        window.findViewById(R.id.min_search_iv).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.search_layout_rl).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.min_search_iv).getVisibility());
        // dragging the handle 10 px left narrows the full-width search layout by 10 px
        View layout = window.findViewById(R.id.search_layout_rl);
        // The idle lets a layout pass run, so getWidth returns the measured width rather than 0.
        AppTestSupport.idleFor(100);
        int width = layout.getWidth();
        View handle = window.findViewById(R.id.scale_iv);
        // The touch moves from x 100 to x 90, a change of -10, so a layout 480 px wide is given a
        // width of 470 in its layout params.
        handle.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        handle.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 90, 100, 0));
        assertEquals(width - 10, layout.getLayoutParams().width);
    }

    /** S5: switched on in the settings, which then close, the float still offers the copied text. */
    @Test
    public void floatOutlivesTheSettingsThatSwitchedItOn() throws Exception {
        AppTestSupport.startAfterLauncher();
        ShadowSettings.setCanDrawOverlays(true);
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "火锅"));
        // The switch is turned on and the settings screen is fully destroyed before launch, so the
        // float must not depend on that activity being alive.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        ((SwitchCompat) settings.get().findViewById(R.id.open_float_sc)).setChecked(true);
        settings.pause().stop().destroy();
        // Unlike the previous test, open_main_float is not stored here, so the float depends only
        // on what the switch saved.
        KeyValueDBService.putData("ini_app", true);
        AppTestSupport.launch();
        View window = EasyFloat.getAppFloatView("speechcraft_float");
        window.findViewById(R.id.search_edit).performClick();
        AppTestSupport.idleUntil(() -> "火锅".equals(((TextView) window.findViewById(R.id.suggest_tv)).getText().toString()));
    }

    /** S11 (unreached): the typed text is offered as a phrase search and opens its results. */
    @Test
    public void legacySearchOpensResults() throws Exception {
        AppTestSupport.startAfterLauncher();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        FloatingSearchView view = search.findViewById(R.id.floating_search_view);
        // The search box must have focus for the library to show its suggestion list.
        view.setSearchFocused(true);
        view.setSearchText("晚安");
        // The test waits for the typed text to appear in the library's suggestion list, then
        // clicks the row that holds it.
        AppTestSupport.row(AppTestSupport.await(view.findViewById(com.arlib.floatingsearchview.R.id.suggestions_list), "晚安")).performClick();
        SearchSpeechcraftActivity results = AppTestSupport.next(search, SearchSpeechcraftActivity.class);
        // The search screen finishes once it hands over to the results screen.
        assertTrue(search.isFinishing());
        AppTestSupport.await(results.getWindow().getDecorView(), "晚安之前，能不能先陪我聊五分钟？");
        assertTrue(AppTestSupport.showsText(results.getWindow().getDecorView(), "话术搜索结果"));
    }
}
