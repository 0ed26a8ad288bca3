package com.calnelia.accostlearn.view.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches the layout of a view and notifies registered listeners when the soft keyboard
 * is shown (with its height in pixels) or hidden.
 */

public class KeyboardVisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private int keyboardHeight;
    private boolean keyboardShown;
    private final List<KeyboardListener> listeners = new LinkedList<>();
    private int statusBarHeight = -1; // subtracted from the keyboard height when the window is not fullscreen

    public interface KeyboardListener {
        void onKeyboardHeightChanged(int heightPixels);
        void onKeyboardHidden();
    }

    public KeyboardVisibilityWatcher(View rootView) {
        this(rootView, false);
    }

    /**
     * Registers itself on the view tree at once, so layout passes can fire before any listener is
     * added. initialShown sets the starting state, so a keyboard already open is not reported
     * again.
     */
    public KeyboardVisibilityWatcher(View rootView, boolean initialShown) {
        this.rootView = rootView;
        this.keyboardShown = initialShown;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Retrieve status bar height
        int statusBarHeightId = rootView.getContext().getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = rootView.getContext().getResources()
                    .getDimensionPixelSize(statusBarHeightId);
        }
    }

    private void notifyKeyboardHidden() {
        // Callbacks run while the live list is iterated, so adding or removing a listener from
        // inside a callback throws ConcurrentModificationException. Null entries are skipped.
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void notifyKeyboardShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardHeightChanged(keyboardHeight);
            }
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }
    public boolean isFullscreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called whenever the view tree is laid out; compares the visible display frame with the
     * root view height to detect the soft keyboard.
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        // Example: a root 1920 px tall with a visible frame 1100 px tall gives 820, above the 480
        // px quarter, so the keyboard is shown. In a non-fullscreen Activity with a 63 px status
        // bar, listeners get 757.
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        // The keyboard counts as shown when it covers more than a quarter of the root view height
        if (!keyboardShown && heightDiff > rootView.getRootView().getHeight() / 4) {
            keyboardShown = true;
            if (rootView.getContext() instanceof Activity && !isFullscreen((Activity)rootView.getContext())) {
                notifyKeyboardShown(heightDiff-statusBarHeight);
            } else {
                notifyKeyboardShown(heightDiff);
            }
        } else if (keyboardShown && heightDiff < rootView.getRootView().getHeight() / 4) {
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }
}
