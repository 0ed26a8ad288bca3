/*
 * Converts dp to pixels and scans text for bracketed emoji tokens that could be replaced by inline
 * image spans.
 */
package com.calnelia.accostlearn.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.calnelia.accostlearn.base.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanUtil {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static SpannableString setEmojiSpans(TextView tv,
                                                String text) {
        SpannableString spannableString = new SpannableString(text);
        Context appContext = MyApplication.getAppContext();
        Resources resources = appContext.getResources();

        // Matches brackets around one or more CJK ideographs or word characters, e.g. "[smile]";
        // empty brackets do not match.
        String regex = "\\[([\\u4e00-\\u9fa5\\w])+\\]";
        Matcher matcher = Pattern.compile(regex).matcher(spannableString);
        while (matcher.find()) {

            String rawStr = matcher.group();
            int start = matcher.start();

            // no emoji image is mapped yet, so no span is ever applied
            Bitmap bitmap = null;
            Integer resId = null;
            if (bitmap != null) {
                // The int cast binds to getTextSize only, so a 40.5px text size becomes 40 * 13 /
                // 8 = 65 pixels square.
                int size = (int) tv.getTextSize() * 13 / 8;
                bitmap = Bitmap.createScaledBitmap(
                        BitmapFactory.decodeResource(resources, resId),
                        size, size, true);
                ImageSpan imageSpan = new ImageSpan(appContext, bitmap);
                spannableString.setSpan(imageSpan, start,
                        start + rawStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        // The returned string always keeps the input text unchanged; only spans could differ.
        return spannableString;
    }
}
