/*
 * Shared helpers for the tool-screen tests. They start activities through Robolectric, take the
 * Intent that a screen started, find list rows by their visible text, and tap views. They also
 * wait, through AppTestSupport.idleUntil, for toasts and dialogs. The usual order is: tap
 * something, then call next or follow to take the Intent it started, then await text on the new
 * screen. next consumes the started Intent, so each started screen can be taken only once.
 */
package com.calnelia.accostlearn.tools;

import static com.calnelia.accostlearn.AppTestSupport.root;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calnelia.accostlearn.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the tool screens' tests: starting screens as the running app does, finding and tapping what a user sees. */
final class ToolScreens {
    private ToolScreens() {}

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs the screen through create, start and resume, so its views and first
        // requests exist once the screen is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent());
    }

    /** The next screen this one started, checked to be of the given class. */
    static Intent next(Activity from, Class<?> expected) throws Exception {
        // Waits until something has been started, then pops it. The pop means a later call sees
        // the screen started after this one, not the same one again.
        AppTestSupport.idleUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent i = Shadows.shadowOf(from).getNextStartedActivity();
        // A started Intent with no component, or with another class, fails and reports what was
        // started instead.
        if (i == null || i.getComponent() == null || !expected.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + i);
        }
        return i;
    }

    /** Starts the screen that `from` asked for, with its Intent. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        // Passing the Intent on keeps the extras the source screen chose, which a directly opened
        // screen would lack.
        return open(expected, next(from, expected));
    }

    static void await(Activity a, String text) throws Exception {
        AppTestSupport.await(root(a), text);
    }

    /** The list row (direct child of a RecyclerView) under v that shows the text. */
    static View row(View v, String text) {
        // Hidden views and everything under them are skipped, so text on an invisible row never
        // matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The search is depth-first in child order and returns the first RecyclerView child
        // holding the text, even if a later row also holds it.
        if (v.getParent() instanceof android.support.v7.widget.RecyclerView && AppTestSupport.find(v, text) != null) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = row(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void tapRow(Activity a, String text) throws Exception {
        AppTestSupport.idleUntil(() -> row(root(a), text) != null);
        // The row is looked up again because the wait keeps no result. The 50 ms idle after the
        // click lets handlers posted by the click run before the test continues.
        row(root(a), text).performClick();
        AppTestSupport.idleFor(50);
    }

    /** Taps the view with this id inside the row that shows the text. */
    static void tapInRow(Activity a, String text, int id) throws Exception {
        AppTestSupport.idleUntil(() -> row(root(a), text) != null);
        // The id is looked up only within the matched row, so a view with the same id in another
        // row is not tapped. If the row lacks that id, findViewById gives null and performClick
        // throws.
        row(root(a), text).findViewById(id).performClick();
        AppTestSupport.idleFor(50);
    }

    static void tap(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppTestSupport.idleFor(50);
    }

    /** Waits until a toast with this text has been shown. */
    static void awaitToast(String text) throws Exception {
        try {
            AppTestSupport.idleUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // Rethrown with the last shown toast, so a failure shows what appeared instead.
            throw new AssertionError("no toast " + text + ", last: " + AppTestSupport.toast());
        }
    }

    /** Waits for a shown dialog holding this text (TipLoadDialog, MaterialDialog). */
    static void awaitDialog(String text) throws Exception {
        AppTestSupport.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // The shadow's list also keeps dialogs that were dismissed, so only dialogs still
                // showing, and with a window, are searched.
                if (d.isShowing() && d.getWindow() != null && AppTestSupport.find(d.getWindow().getDecorView(), text) != null) return true;
            }
            return false;
        });
    }
}
