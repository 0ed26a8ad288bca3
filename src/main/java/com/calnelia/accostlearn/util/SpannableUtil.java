/*
 * Builds clickable and coloured spans for text views. The multi-line builders turn the four br-tag
 * spellings into line breaks, drop empty and lone "\r" lines, and make each remaining line one
 * clickable span that copies extractContent of that line to the clipboard and shows a toast. Red
 * marking comes from createRedSpan, applied to em sections by appendHighlighted and to keyword
 * hits by highlightKeyword. Clicks only reach these spans when the TextView uses a link movement
 * method.
 */
package com.calnelia.accostlearn.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calnelia.accostlearn.base.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableUtil {
    /**
     * The empty updateDrawState keeps the text's own paint, so the span gets neither link colour
     * nor underline; a null str throws.
     */
    public static SpannableString createClickableSpan(String str, ClickCallback callback) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                callback.onClick();
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    public static SpannableString createColoredSpanSafe(String word, String hexColor, ClickCallback listener) {
        SpannableString ss = null;
        // For a null or empty word only a warning is logged and null is returned, so callers must
        // check the result.
        if (!org.apache.commons.lang3.StringUtils.isEmpty(word)) {
            ss = new SpannableString(word);
            ss.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setUnderlineText(false);//忽略下划线
                                // The colour is parsed on every draw, so an invalid hexColor
                                // throws when the text is drawn, not when the span is made.
                                ds.setColor(Color.parseColor(hexColor));
                            }

                            @Override
                            public void onClick(View view) {
                                listener.onClick();
                            }
                        }
                    , 0, word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            LogUtil.logWarning("getColorSpannablerString error,word is null");
        }
        return ss;
    }

    public static SpannableStringBuilder createCopyableText(String str) {
        SpannableStringBuilder totalSpanable;
        // Null or empty input yields an empty builder.
        if (org.apache.commons.lang3.StringUtils.isEmpty(str)) {
            totalSpanable = new SpannableStringBuilder();
        } else {
            // Only these four exact spellings become breaks; e.g. "<br />" or "<Br>" stays in the
            // text.
            str=str.replaceAll("(<br>|<br/>|<BR>|<BR/>)","\n");
            String[] labels = str.split("\n");
            totalSpanable = new SpannableStringBuilder();
            for (int i = 0; i < labels.length; i++) {
                final String line = labels[i];
                // A line that is just "\r", as a blank line in CRLF text, is logged and skipped; a
                // line ending in "\r" is kept with it.
                if (line != null && line.equals("\r")) {
                    android.util.Log.i("testtest", "\r" + line);
                } else if (line != null && !TextUtils.isEmpty(line)) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // The em sections become red spans first, so the copy span set next covers
                    // them too.
                    appendHighlighted(line, builder);
                    builder.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View view) {
                                            // The original line is used, so extractContent also
                                            // removes its em tags before copying.
                                            String content = extractContent(line);
                                            android.widget.Toast.makeText(MyApplication.getAppContext(), "复制：" + content, android.widget.Toast.LENGTH_SHORT).show();
                                            AppHelper.copyToClipboard(content);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setUnderlineText(false);
                                        }
                                    }
                            , 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    totalSpanable.append(builder);
                    if (i < labels.length - 1) {
                        totalSpanable.append("\n");
                    }
                }
            }
        }
        return totalSpanable;
    }

    /**
     * 使用红色标记关键字
     *
     * @param str
     * @param keyword
     * @return
     */
    public static SpannableStringBuilder highlightKeyword(String str, String keyword) {
        // A null str throws here; unlike createCopyableText there is no empty check and em tags
        // are left as text.
        str=str.replaceAll("(<br>|<br/>|<BR>|<BR/>)","\n");
        String[] labels = str.split("\n");
        SpannableStringBuilder totalSpanable = new SpannableStringBuilder();
        for (int i = 0; i < labels.length; i++) {
            final String line = labels[i];
            if (line != null && line.equals("\r")) {
                android.util.Log.i("testtest", "\r" + line);
            } else if (line != null && !TextUtils.isEmpty(line)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();

                // The negative limit keeps trailing empty pieces, so a keyword at the very end
                // (or repeated there) is still put between pieces. For example, "ab" with "b"
                // splits to ["a", ""].
                String[] pieces = line.split(Pattern.quote(keyword), -1);

                // E.g. "xaby" with "ab" splits to ["x", "y"] and builds "x", red "ab", "y";
                // Pattern.quote makes the keyword literal, so "a.b" matches only a real dot.
                for (int j = 0; j < pieces.length; j++) {
                    builder.append(pieces[j]);
                    if (j < pieces.length - 1) {
                        builder.append(createRedSpan(keyword));
                    }
                }
                builder.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        String content = extractContent(line);
                                        android.widget.Toast.makeText(MyApplication.getAppContext(), "复制：" + content, android.widget.Toast.LENGTH_SHORT).show();
                                        AppHelper.copyToClipboard(content);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false);
                                    }
                                }
                        , 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                totalSpanable.append(builder);
                if (i < labels.length - 1) {
                    totalSpanable.append("\n");
                }
            }
        }
        return totalSpanable;
    }


    /**
     * Red #cc0000 without underline; its onClick does nothing, so it only colours text.
     */
    public static SpannableString createRedSpan(String content) {
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//忽略下划线
                ds.setColor(Color.parseColor("#cc0000"));
            }
        }, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void appendHighlighted(String line, SpannableStringBuilder builder) {
        // E.g. "a<em>b</em>c" splits to ["a", "b</em>c"]; "a" is appended plain, then "b" red and
        // "c" plain, giving "abc" with b red.
        String[] emParts = line.split("<em>");
        for (String str : emParts) {
            if (str.contains("</em>")) {
                // A piece such as "b</em>" splits to just ["b"], so nothing follows the red text.
                String[] closeParts = str.split("</em>");
                builder.append(createRedSpan(closeParts[0]));
                if (closeParts.length > 1) {
                    builder.append(closeParts[1]);
                }
            } else {
                builder.append(str);
            }
        }
    }

    public static String extractContent(String str) {
        String content = str;

        // Matches everything after the first of the listed ASCII or full-width punctuation marks.
        Pattern removeSingerPattern = Pattern.compile("(?<=[\\:：，,.。、]).*");
        // A leading speaker or number label: 男 or 女, digits, or digits in half- or full-width
        // brackets, followed directly by one of those marks.
        Pattern containSingerPattern = Pattern.compile("(男|女|\\d+|\\(\\d+\\)|\\d+\\)|\\d+）|（\\d+）){1}[\\:：，,.。、]");

        Matcher removeSingerMatcher = removeSingerPattern.matcher(str);
        // lookingAt anchors the label at the start of the string but not at its end.
        boolean containSinger = containSingerPattern.matcher(str).lookingAt();

        // E.g. "1. Hello (there)" has a label, so content becomes " Hello (there)"; a line without
        // a label keeps its whole text.
        if (containSinger && removeSingerMatcher.find()) {
            content = removeSingerMatcher.group(0);
        }

        // Then every bracketed part, half- or full-width and matched non-greedily, and every em
        // tag are removed, so the example above gives " Hello " with its spaces.
        return content.replaceAll("[\\(（](.*?)[\\)）]", "").replaceAll("</?em>", "");
    }

    /**
     * Same span as createColoredSpanSafe but without the empty check, so a null word throws.
     */
    public static SpannableString createColoredClickSpan(String word, String hexColor, ClickCallback listener) {
        SpannableString ss = new SpannableString(word);
        ss.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);//忽略下划线
                            ds.setColor(Color.parseColor(hexColor));
                        }

                        @Override
                        public void onClick(View view) {
                            listener.onClick();
                        }
                    }
                , 0, word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * A null sentence throws; lines are not parsed for em tags and each gets a fixed #333333
     * colour, with the copy toast shown through MessageUtil.
     */
    public static SpannableStringBuilder createCopyableTextLines(String sentence) {
        sentence=sentence.replaceAll("(<br>|<br/>|<BR>|<BR/>)","\n");
        String[] labels = sentence.split("\n");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int j = 0; j < labels.length; j++) {
            final String line = labels[j];
            if(labels[j]!=null&&labels[j].equals("\r")){
                android.util.Log.i("testtest","\r"+labels[j]);
            } else if (labels[j] != null && !TextUtils.isEmpty(labels[j])) {
                SpannableString span = new SpannableString(labels[j]);
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        //忽略下划线
                        ds.setUnderlineText(false);
                        ds.setColor(Color.parseColor("#333333"));
                    }

                    @Override
                    public void onClick(View view) {
                        String content = extractContent(line);

                        MessageUtil.showToast("复制：" + content);
                        AppHelper.copyToClipboard(content);
                    }
                }, 0, labels[j].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span);
                if (j < labels.length - 1) {
                    builder.append("\n");
                }
            }
        }
        return builder;
    }

    /**
     * Called with no arguments when a span built from it is clicked.
     */
    public interface ClickCallback {
        void onClick();
    }
}
