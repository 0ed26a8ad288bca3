/*
 * Holds one row of the key-value cache. All four fields are boxed, so a NULL column can stay null.
 */
package com.calnelia.accostlearn.greendao.entity;

/**
 * 键值缓存
 */
public class KeyValue {
    private Long id;
    private String key;
    private String value;
    private Long createTime;

    public KeyValue() {
    }

    /**
     * The argument order matches the table's column order, and KeyValueDao.readEntity relies on
     * that when it builds an entity from a cursor.
     */
    public KeyValue(Long id, String key, String value, Long createTime) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.createTime = createTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
