// Stand-in for SweetAlertDialog, cazaea fork (com.github.cazaea:sweet-alert-dialog) written for this project.
package com.cazaea.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A small dialog with a title; the progress type shows a spinning bar above it. */
public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    private final TextView titleText;
    private final ProgressHelper progressHelper;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(true);
        // Only PROGRESS_TYPE changes the layout here, and every other type just shows the title;
        // the library also draws an icon for the error, success, warning and custom image types
        // and adds content text and confirm and cancel buttons, none of which this stub builds.
        bar.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        layout.addView(bar);
        titleText = new TextView(context);
        titleText.setTextSize(19);
        titleText.setGravity(Gravity.CENTER);
        layout.addView(titleText);
        setContentView(layout);
        progressHelper = new ProgressHelper(bar);
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }
}
