/*
 * A section entity that is either a header row or an item row holding id, title and status.
 */
package com.calnelia.accostlearn.bean.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import lombok.Getter;
import lombok.Setter;

/**
 * 话术分类，status 为 1 时免费
 */
@Getter
@Setter
public class BaseSpeechCraftTitle extends SectionEntity {
    private Integer id;
    private String title;
    private Integer status;

    public BaseSpeechCraftTitle(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public BaseSpeechCraftTitle(String t) {
        super(t);
    }

    /**
     * Builds an item row, not a header, whose section text is the same as its title.
     */
    public BaseSpeechCraftTitle(int id, String title) {
        super(false, title);
        this.id = id;
        this.title = title;
    }
}
