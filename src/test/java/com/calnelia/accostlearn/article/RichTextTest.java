/*
 * Runs the rich-text views inside a bare Activity under Robolectric. The first test binds
 * RichTextAdapter to a text item and an image item. It then rebinds the image holder twice, first
 * to a URL a MockWebServer serves slowly and then to a local file, to check that the later bind
 * wins. The second builds a RichTextEditor, inserts a picture at the cursor so one text box
 * becomes three rows, and removes it again with a keyboard backspace.
 */
package com.calnelia.accostlearn.article;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinoria.xrichtext.RichTextEditor;
import com.brinoria.xrichtext.RichTextItem;
import com.brinoria.xrichtext.adapter.RichTextAdapter;
import com.brinoria.xrichtext.adapter.holder.ImageViewHolder;
import com.calnelia.accostlearn.AppTestSupport;
import com.calnelia.accostlearn.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewRootImpl;

/** The rich-text library (L1 adapter and holders, L3 editor with the app's DeletableEditText); L2 is read in ArticleJobsTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE's BitmapFactory.decodeFile needs java.io opened to it on this JVM
public class RichTextTest {

    @Test
    public void l1AdapterShowsTextAndImageItems() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // Item type 1 becomes a text row and type 2 an image row; the image is a fresh local PNG.
        list.setAdapter(new RichTextAdapter(Arrays.asList(new RichTextItem(1, "第一段"), new RichTextItem(2, ArticleJobsTest.picture())), a));
        a.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Running the main looper lets the RecyclerView lay out its rows, so getChildAt finds
        // both.
        ShadowLooper.idleMainLooper();
        assertEquals("第一段", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertTrue(list.getChildAt(1).findViewById(R.id.image_view) instanceof SubsamplingScaleImageView);

        // the image row rebound to a local picture while its web picture still downloads shows the local one
        okio.Buffer png = new okio.Buffer().write(java.nio.file.Files.readAllBytes(new java.io.File(ArticleJobsTest.picture()).toPath()));
        // The reply's headers are held back 300 ms, so the web download is still pending when the
        // holder is rebound to the local file.
        MockWebServer slow = AppTestSupport.answering(r -> new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS).setBody(png));
        try {
            ImageViewHolder holder = (ImageViewHolder) list.findViewHolderForAdapterPosition(1);
            holder.bind(new RichTextItem(2, slow.url("/slow.png").toString()));
            String local = ArticleJobsTest.picture();
            holder.bind(new RichTextItem(2, local));
            // 1500 ms is well past that delay, so a late web result would already have replaced
            // the local picture if it could.
            AppTestSupport.idleFor(1500);
            // The shown source is read from the view's private uri field and must end with the
            // local file's name.
            Field uri = SubsamplingScaleImageView.class.getDeclaredField("uri");
            uri.setAccessible(true);
            assertTrue(uri.get(holder.itemView.findViewById(R.id.image_view)).toString().endsWith(new java.io.File(local).getName()));
        } finally {
            // Shutting the server down in finally frees it even when an assertion fails.
            slow.shutdown();
        }
    }

    @Test
    public void l3EditorInsertsAtCursorAndBackspaceDeletesTheImage() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RichTextEditor editor = new RichTextEditor(a, null);
        a.setContentView(editor);
        List<String> clicked = new ArrayList<>();
        List<String> deleted = new ArrayList<>();
        editor.setOnRtImageClickListener(clicked::add);
        editor.setOnRtImageDeleteListener(deleted::add);
        // Child 0 of the editor holds the edit rows, which start as a single EditText.
        ViewGroup items = (ViewGroup) editor.getChildAt(0);
        EditText first = (EditText) items.getChildAt(0);
        first.requestFocus();
        first.setText("前半后半");
        // With the cursor after two characters, "前半后半" splits into "前半" and "后半" around the
        // picture.
        first.setSelection(2);
        String path = ArticleJobsTest.picture();
        editor.insertImage(path, 100);

        List<RichTextEditor.EditData> data = editor.buildEditData();
        // buildEditData reports the rows in order: text, image path, text.
        assertEquals(3, data.size());
        assertEquals("前半", data.get(0).inputStr);
        assertEquals(path, data.get(1).imagePath);
        assertEquals("后半", data.get(2).inputStr);
        // Clicking the image row reports its path to the click listener.
        items.getChildAt(1).performClick();
        assertEquals(Arrays.asList(path), clicked);

        // soft-keyboard backspace at the start of the text after the image
        EditText second = (EditText) items.getChildAt(2);
        // The cursor goes to the very start of the text after the image.
        second.setSelection(0);
        ((ShadowViewRootImpl) Shadow.extract(second.getViewRootImpl())).callWindowFocusChanged(true); // keys reach focused windows only
        // deleteSurroundingText(1, 0) is the soft keyboard's backspace. With nothing before the
        // cursor, the editor deletes the image instead, reports its path and merges both texts
        // back into the first box.
        second.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(path), deleted);
        assertEquals(1, items.getChildCount());
        assertEquals("前半后半", first.getText().toString());
        assertFalse(items.getChildAt(0) instanceof ImageView);
    }
}
