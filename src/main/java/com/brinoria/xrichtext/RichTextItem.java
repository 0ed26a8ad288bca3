/*
 * Holds a type code and a content string fixed at construction, read only through getters.
 */
package com.brinoria.xrichtext;

/**
 * 富文本的一项：type 1 为文字，2 为图片(content 为图片地址)
 */
public class RichTextItem {
    private int type;
    private String content;

    public RichTextItem(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
