// Stand-in for DialogTip TipLoadDialog (com.github.Xiaocai9527:LoadingView) written for this project.
package com.xiaokun.dialogtiplib.dialog_tip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/** A small dark tip with a message; loading types show a spinner, the others close themselves. */
public class TipLoadDialog {
    public static final int ICON_TYPE_LOADING = 1;
    public static final int ICON_TYPE_SUCCESS = 2;
    public static final int ICON_TYPE_FAIL = 3;
    public static final int ICON_TYPE_INFO = 4;
    public static final int ICON_TYPE_LOADING2 = 5;

    private final Context context;
    private final Dialog dialog;
    private final TextView msgView;
    private final ProgressBar progressBar;
    private final String msg;
    private final int type;

    public TipLoadDialog(Context context, String msg, int type) {
        this.context = context;
        this.msg = msg;
        this.type = type;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        progressBar = new ProgressBar(context);
        // Success, fail and info tips show no icon here, whereas the library shows one for each
        // type.
        progressBar.setVisibility(isLoading() ? View.VISIBLE : View.GONE);
        layout.addView(progressBar);
        msgView = new TextView(context);
        msgView.setTextColor(Color.WHITE);
        msgView.setGravity(Gravity.CENTER);
        msgView.setText(msg);
        layout.addView(msgView);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private boolean isLoading() {
        return type == ICON_TYPE_LOADING || type == ICON_TYPE_LOADING2;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != c) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.show();
        if (!isLoading()) {
            msgView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1500);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
