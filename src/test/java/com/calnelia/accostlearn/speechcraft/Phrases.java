package com.calnelia.accostlearn.speechcraft;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnelia.accostlearn.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the phrase tests: finding shown text, tapping a list row, the next screen. */
final class Phrases {
    private Phrases() {}


    /** Waits until the text shows under v and returns its view. */
    static TextView await(View v, String text) throws Exception {
        AppTestSupport.idleUntil(() -> AppTestSupport.find(v, text) != null);
        return AppTestSupport.find(v, text);
    }

    /** The row (direct child of its RecyclerView) holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the list row showing this text. */
    static void tapRow(Activity a, String text) throws Exception {
        row(await(a.getWindow().getDecorView(), text)).performClick();
    }

    /** True when the latest dialog is showing this text. */
    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && AppTestSupport.showsText(d.getWindow().getDecorView(), text);
    }

    /** Starts the activity the given one asked for, with its intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the line of a phrase (each line is a span of its own). */
    static void tapLine(TextView tv, String line) {
        Spanned text = (Spanned) tv.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (line.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(tv);
                return;
            }
        }
        throw new AssertionError("no line " + line);
    }
}
