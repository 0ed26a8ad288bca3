/*
 * Turns the events of a KeyboardVisibilityWatcher built on the activity's content view into one
 * callback carrying a visible flag and a height. attach creates the watcher and subscribes the
 * helper to it. release must be called later to unsubscribe and to remove the watcher from the
 * content view's view tree observer as a global layout listener.
 */
package com.calnelia.accostlearn.util.keyboard;

import android.app.Activity;
import android.view.View;

import com.calnelia.accostlearn.view.keyboard.KeyboardVisibilityWatcher;

/**
 * 监听软键盘显示/隐藏，基于 KeyboardVisibilityWatcher
 */
public class SoftKeyboardHelper implements KeyboardVisibilityWatcher.KeyboardListener {
    private final View rootView;
    private final KeyboardVisibilityWatcher watcher;
    private final OnKeyboardChangeListener listener;

    private SoftKeyboardHelper(Activity activity, OnKeyboardChangeListener listener) {
        this.rootView = activity.findViewById(android.R.id.content);
        this.watcher = new KeyboardVisibilityWatcher(rootView);
        this.listener = listener;
        watcher.addListener(this);
    }

    public static SoftKeyboardHelper attach(Activity activity, OnKeyboardChangeListener listener) {
        return new SoftKeyboardHelper(activity, listener);
    }

    public void release() {
        watcher.removeListener(this);
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(watcher);
    }

    @Override
    public void onKeyboardHeightChanged(int heightPixels) {
        listener.onKeyboardVisibilityChanged(true, heightPixels);
    }

    @Override
    public void onKeyboardHidden() {
        // Hidden is always reported with a height of 0.
        listener.onKeyboardVisibilityChanged(false, 0);
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardVisibilityChanged(boolean keyboardVisible, int softKeyboardHeight);
    }
}
