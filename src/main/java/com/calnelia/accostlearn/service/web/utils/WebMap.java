/*
 * String-to-string map for request parameters. The Integer overload stores numbers as text, so
 * put("page_num", 3) stores "3", and a null Integer becomes the string "null". The paging setters
 * write the fixed keys page_num and page_size.
 */
package com.calnelia.accostlearn.service.web.utils;

import java.util.HashMap;
import java.util.Map;

public class WebMap extends HashMap<String, String> {

    public String get(String key) {
        return super.get(key);
    }

    /**
     * Returns this map itself as a raw Map, so later changes through either reference are visible
     * in both.
     */
    public Map getMap() {
        return this;
    }

    @Override
    public String put(String key, String value) {
        return super.put(key, value);
    }

    public void put(String key, Integer value) {
        this.put(key, String.valueOf(value));
    }

    public void setPageNum(int page_num) {
        this.put("page_num", String.valueOf(page_num));
    }

    public void setPageSize(int page_size) {
        this.put("page_size", String.valueOf(page_size));
    }
}
