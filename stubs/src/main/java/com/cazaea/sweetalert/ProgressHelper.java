// Stand-in for SweetAlertDialog, cazaea fork (com.github.cazaea:sweet-alert-dialog) written for this project.
package com.cazaea.sweetalert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {
    private final ProgressBar progressBar;

    ProgressHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setBarColor(int barColor) {
        // Tints the platform spinner's indeterminate drawable; in the library, the helper sets the
        // bar color of its own ProgressWheel view instead.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(barColor));
    }
}
