/*
 * Splits article HTML around img tags and extracts image addresses with two regular expressions.
 * IMG finds each whole tag, and SRC pulls the src value out of one tag.
 */
package com.calnelia.accostlearn.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文章 html 的解析：按 img 标签切分，取图片地址
 */
public class HtmlParseUtil {
    private static final Pattern IMG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * The value may be quoted or unquoted and stops at a quote, whitespace or >. For <img
     * src='a.png' alt=x> the captured group is a.png.
     */
    private static final Pattern SRC = Pattern.compile("src\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

    /**
     * 按顺序切成文字段和 img 标签段，空白段丢弃
     */
    public static List<String> splitContent(String html) {
        List<String> list = new ArrayList<>();
        Matcher m = IMG.matcher(html);
        int last = 0;
        // Example: "hi<img src=a.png> " gives ["hi", "<img src=a.png>"], because addText drops the
        // trailing blank text.
        while (m.find()) {
            addText(list, html.substring(last, m.start()));
            list.add(m.group());
            last = m.end();
        }
        addText(list, html.substring(last));
        return list;
    }

    private static void addText(List<String> list, String text) {
        if (text.trim().length() > 0) {
            list.add(text);
        }
    }

    /**
     * img 标签里的图片地址
     */
    public static String buildImageHtml(String imgTag) {
        Matcher m = SRC.matcher(imgTag);
        // Returns only the src value, not HTML, and an empty string when the tag has no src.
        return m.find() ? m.group(1) : "";
    }

    /**
     * 全部图片地址，unique 时去掉重复的
     */
    public static ArrayList<String> getImageSrcList(String html, boolean unique) {
        ArrayList<String> list = new ArrayList<>();
        Matcher m = IMG.matcher(html);
        while (m.find()) {
            String src = buildImageHtml(m.group());
            // The first occurrence of each address keeps its place in the list, and a tag without
            // src adds an empty string.
            if (!unique || !list.contains(src)) {
                list.add(src);
            }
        }
        return list;
    }
}
