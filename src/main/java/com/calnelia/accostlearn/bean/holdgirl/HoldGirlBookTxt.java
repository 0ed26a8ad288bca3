/*
 * Serializable record for one chapter of a book's text. It holds the title, body, sort order,
 * owning book id and chapter label, and Lombok @Data supplies its accessors.
 */
package com.calnelia.accostlearn.bean.holdgirl;

import java.io.Serializable;

import lombok.Data;

/**
 * 书籍内容
 */
@Data
public class HoldGirlBookTxt implements Serializable {
    /**
     * The fixed id lets stored instances be read back while the field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    /**
     * 标题
     */
    private String name;
    /**
     * 内容
     */
    private String content;
    /**
     * 添加时间
     */
    private String create_time;
    /**
     * 排序字段
     */
    private Integer sort;
    /**
     * 所属内容 ID
     */
    private String hold_girl_book_id;
    /**
     * 章节
     */
    private String chapter;

}
