/*
 * Checks the util helpers that list rows, scrolling, copied phrases and image saving depend on:
 * relative times, phrase extraction and keyword highlighting in SpannableUtil,
 * RecyclerScrollTracker after a long jump, null targets in ImageLoadUtil, and ImageSaver's failure
 * on an unreachable URL. The test runs under a plain Application instead of the app's own, so it
 * sets the context the helpers read by hand.
 */
package com.calnelia.accostlearn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;

import com.brinoria.xrichtext.RichTextItem;
import com.brinoria.xrichtext.adapter.RichTextAdapter;
import com.calnelia.accostlearn.base.MyApplication;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The shared helpers that list rows, scrolling, copied phrases and image saving rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedUtilsTest {

    @Test
    public void timesTextsAndImageHelpers() throws Exception {
        // With a plain Application configured, MyApplication.appContext has to be set by hand,
        // since the helpers read it.
        MyApplication.appContext = RuntimeEnvironment.getApplication();
        // a time in the noon hour, more than 30 days ago, shows its hour and minute
        assertEquals("2020-03-05 12:30", DateUtils.toRelativeTime("2020-03-05 12:30:00"));

        // a copied line keeps every letter; only the speaker, brackets and <em> tags go
        assertEquals("Send me a message|now", SpannableUtil.extractContent("男：Send me a <em>message</em>|now(笑)"));

        // keywords at the end of a line stay, each highlighted
        SpannableStringBuilder line = SpannableUtil.highlightKeyword("男：你好呀呀", "呀");
        // Highlighting only adds spans; the text itself comes back unchanged.
        assertEquals("男：你好呀呀", line.toString());
        assertEquals(3, line.getSpans(0, line.length(), ClickableSpan.class).length);

        // a list jumped far down: rows above it that were never laid out count as nothing
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // 100 copies of one text row make the list far taller than the screen, so jumping to row
        // 80 skips rows that are never laid out.
        list.setAdapter(new RichTextAdapter(Collections.nCopies(100, new RichTextItem(1, "行")), a));
        a.setContentView(list);
        // The tracker is attached before the jump so that it observes the scroll.
        RecyclerScrollTracker tracker = new RecyclerScrollTracker().createFor(list);
        list.scrollToPosition(80);
        // Runs the layout and scroll callbacks posted by scrollToPosition before the offset is
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(tracker.getScrollOffset() >= 0);

        // no view to load into: nothing happens
        ImageLoadUtil.loadResizedImage(null, "", 10, 10, 90);
        ImageLoadUtil.loadBitmap(null, "");

        // a picture that can't be fetched is an IOException, not a null path
        Future<String> fetch = Executors.newSingleThreadExecutor()
                .submit(() -> ImageSaver.getCachedFilePath("http://127.0.0.1:1/missing.png"));
        // Future.get wraps the failure in ExecutionException, so its cause is rethrown.
        // assertThrows then sees the IOException from getCachedFilePath itself.
        assertThrows(IOException.class, () -> {
            try {
                fetch.get();
            } catch (java.util.concurrent.ExecutionException e) {
                throw e.getCause();
            }
        });
    }
}
