/*
 * Wraps InputMethodManager calls to hide, toggle, show or request the soft keyboard for an
 * activity or EditText; the two hide methods swallow any exception, the others let it through.
 */
package com.calnelia.accostlearn.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calnelia.accostlearn.base.MyApplication;

public class KeyboardUtil {

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity context) {
        try {
            InputMethodManager inputM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null and the resulting exception is
            // caught, so the call quietly does nothing.
            if (inputM.isActive()) {
                inputM.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboardFor(Activity context, EditText editText) {
        try {
            InputMethodManager inputM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The EditText's window token is used whether or not it has focus; HIDE_NOT_ALWAYS
                // leaves a keyboard shown with SHOW_FORCED open.
                inputM.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开关软键盘
     */
    public static void toggleKeyboard(Context context) {
        InputMethodManager inputM = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if hidden and hides it if shown; the same HIDE_NOT_ALWAYS rule
        // applies on the hide side.
        inputM.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     *
     * @param editText
     */
    public static void showKeyboard(EditText editText) {
        InputMethodManager inputM = (InputMethodManager) MyApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike requestKeyboard, focus is not requested first, and the application context
        // supplies the manager.
        inputM.showSoftInput(editText, 0);
    }

    /**
     * 指定editText的请求内容，如果没有激活则请求一下
     *
     * @param activity
     * @param editText
     */
    public static void requestKeyboard(Activity activity, EditText editText) {
        InputMethodManager inputM = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the input method is not active. Focus is requested first, then the
        // keyboard is asked for that EditText.
        if (!inputM.isActive()) {
            editText.requestFocus();
            inputM.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }

    }


}
