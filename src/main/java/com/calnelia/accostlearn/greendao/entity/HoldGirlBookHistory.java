/*
 * Holds one reading-history record for a book: an id, the book's string id, the stored page, the
 * last update time in milliseconds, a cover URL, a numeric book type and a name, all nullable.
 * HoldGirlBookHistoryDBService finds rows by holdGirlBookId and stamps updateTime on each put, and
 * list orders its results by that field.
 */
package com.calnelia.accostlearn.greendao.entity;

public class HoldGirlBookHistory {
    private Long id;
    /**
     * Lookup key for every query in HoldGirlBookHistoryDBService; put updates the first row with
     * an equal value instead of adding another.
     */
    private String holdGirlBookId;
    /**
     * Stored exactly as passed to updateCurrentPage, and read back minus one by getCurrentPage.
     */
    private Integer currentReadPager;
    private Long updateTime;
    private String coverUrl;
    private Integer bookType;
    private String name;

    public HoldGirlBookHistory() {
    }

    /**
     * Arguments follow the field order, with id first and name last.
     */
    public HoldGirlBookHistory(Long id, String holdGirlBookId, Integer currentReadPager, Long updateTime, String coverUrl, Integer bookType, String name) {
        this.id = id;
        this.holdGirlBookId = holdGirlBookId;
        this.currentReadPager = currentReadPager;
        this.updateTime = updateTime;
        this.coverUrl = coverUrl;
        this.bookType = bookType;
        this.name = name;
    }

    public Integer getBookType() {
        return this.bookType;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public Integer getCurrentReadPager() {
        return this.currentReadPager;
    }

    public String getHoldGirlBookId() {
        return this.holdGirlBookId;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setBookType(Integer bookType) {
        this.bookType = bookType;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCurrentReadPager(Integer currentReadPager) {
        this.currentReadPager = currentReadPager;
    }

    public void setHoldGirlBookId(String holdGirlBookId) {
        this.holdGirlBookId = holdGirlBookId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
