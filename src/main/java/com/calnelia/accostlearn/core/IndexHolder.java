/*
 * Shared holder for one int index, created on the first getInstance call. The index stays -1 until
 * setIndex changes it, and any caller can read or write it.
 */
package com.calnelia.accostlearn.core;

/**
 * 索引持有类，单例模式
 */
public class IndexHolder {
    public static IndexHolder instance;
    public int index = -1;

    private IndexHolder() {
    }

    public static IndexHolder getInstance() {
        if (instance == null) {
            instance = new IndexHolder();
        }
        return instance;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
