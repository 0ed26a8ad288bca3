// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat) written for this project.
package com.lzf.easyfloat.utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lzf.easyfloat.EasyFloat;

/** Floats are created unfocusable; these make the float with the tag focusable for typing and back. */
public class InputMethodUtils {
    public static void openInputMethod(final EditText editText, String tag) {
        if (setFocusable(tag, true)) {
            editText.requestFocus();
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }, 100);
        }
    }

    public static void closedInputMethod(String tag) {
        setFocusable(tag, false);
    }

    private static boolean setFocusable(String tag, boolean focusable) {
        View root = EasyFloat.getAppFloatView(tag);
        if (root == null) {
            return false;
        }
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
        lp.flags = focusable ? lp.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                : lp.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        ((WindowManager) root.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, lp);
        return true;
    }
}
