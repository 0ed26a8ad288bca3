/*
 * Sets a TextView's line limit and ends cut-off text with an ellipsis. Integer.MAX_VALUE means no
 * limit, so the ellipsis is removed.
 */
package com.calnelia.accostlearn.util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * 文字折叠/展开
 */
public class ExpandTextUtils {
    public static void setMaxLines(TextView textView, int maxLines) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(maxLines == Integer.MAX_VALUE ? null : TextUtils.TruncateAt.END);
    }
}
