/*
 * Holds one search-history entry whose five persisted fields (id, tid, type, content and time) are
 * written and read by SearchHistoryDao in that order, while typeName lives only in memory.
 */
package com.calnelia.accostlearn.greendao.entity;

/**
 * 搜索历史
 */

public class SearchHistory {

    /**
     * Three category codes, 1, 2 and 3, declared here for callers.
     */
    public static final int SPEECH_CRAFT_TYPE = 1;
    public static final int ARTICLE_TYPE = 2;
    public static final int QUEST_TYPE = 3;

    private Long id;
    private Integer tid;
    private String type;
    private String content;
    private Long time;
    /** 类型名称，仅用于显示，不入库 */
    private String typeName;



    public String getContent() {
        return this.content;
    }
    public Long getId() {
        return this.id;
    }
    public Integer getTid() {
        return this.tid;
    }
    public Long getTime() {
        return this.time;
    }
    public String getType() {
        return this.type;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setTid(Integer tid) {
        this.tid = tid;
    }
    public void setTime(Long time) {
        this.time = time;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    /**
     * SearchHistoryDao.readEntity passes the columns in this exact parameter order. Swapping type
     * and content would still compile but mix up the values.
     */
    public SearchHistory(Long id, Integer tid, String type, String content,
            Long time) {
        this.id = id;
        this.tid = tid;
        this.type = type;
        this.content = content;
        this.time = time;
    }
    public SearchHistory() {
    }

}
