/*
 * Thin wrappers for user feedback: toasts, a top snackbar and TipLoadDialog popups. Overloads
 * without a Context use MyApplication.getAppContext(), and showDebugToast shows anything only
 * while AppConfig.isDebug is true.
 */
package com.calnelia.accostlearn.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidadvance.topsnackbar.TSnackbar;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.base.MyApplication;
import com.xiaokun.dialogtiplib.dialog_tip.TipLoadDialog;

public class MessageUtil {

    public static void showSnackbar(Activity activity, String msg) {
        // Anchors the snackbar to the activity's content view; the later setDuration(3000)
        // replaces the LENGTH_LONG given here.
        TSnackbar snackbar = TSnackbar.make(activity.findViewById(android.R.id.content),
                msg, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setIconLeft(R.drawable.exclamatory_mark, 24.0F);
        snackbar.setIconPadding(8);
        snackbar.setDuration(3000);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.WHITE); //change only snackbar background color
        // The text view is found by its snackbar_text id so its colour can be set to dark grey
        // against the white background.
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#515151")); //change snackbar text color
        snackbar.show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(String msg) {
        Context context = MyApplication.getAppContext();
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastFor(String msg, int duration) {
        Context context = MyApplication.getAppContext();
        // duration goes straight to Toast.makeText, so pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context, msg, duration).show();
    }

    public static void showInfoDialog(Context context, String msg) {
        // Shows the dialog with the success icon.
        new TipLoadDialog(context, msg, TipLoadDialog.ICON_TYPE_SUCCESS).show();
    }

    public static void showInfoDialog(String msg) {
        Context context = MyApplication.getAppContext();
        // This overload builds the dialog on the application context and uses the fail icon.
        new TipLoadDialog(context, msg, TipLoadDialog.ICON_TYPE_FAIL).show();
    }

    public static void showWarningDialog(Context context, String msg) {
        new TipLoadDialog(context, msg, TipLoadDialog.ICON_TYPE_FAIL).show();
    }

    public static void showDebugToast(String msg) {
        if (AppConfig.isDebug) {
            Context context = MyApplication.getAppContext();
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the show methods, this does not call show() on the dialog, so the caller decides when to
     * use it.
     */
    public static TipLoadDialog createTipDialog(Context context, String msg) {
        // Uses the loading icon type.
        return new TipLoadDialog(context, msg, TipLoadDialog.ICON_TYPE_LOADING2);
    }
}
