/*
 * Returns a string for a key at once from local storage, while a network fetch for the same key
 * runs asynchronously. When the fetch succeeds, a non-empty value is stored and the callback
 * receives the fetched value. The returned value is therefore whatever was stored before this
 * fetch finished. If nothing is stored, a built-in default for known keys is used, and otherwise
 * an empty string.
 */
package com.calnelia.accostlearn.service.web.utils;

import com.calnelia.accostlearn.greendao.service.KeyValueDBService;
import com.calnelia.accostlearn.service.web.api.KeyValueApi;
import com.calnelia.accostlearn.service.web.callback.ResultSubscriber;

import java.util.HashMap;

/**
 * 可以配置缓存的字符串下载器，下载成功后便会将值存入数据库
 */

public class CachedStringLoader {

    public static String loadString(String key, final StringCallback callback) {

        WebRequests.createService(KeyValueApi.class).findValue(key).subscribe(new ResultSubscriber<String>() {
            @Override
            public void onSuccess(String string) {
                // An empty fetched value is not stored, so an earlier cached value survives. The
                // callback still receives the empty value.
                if (org.apache.commons.lang3.StringUtils.isNotEmpty(string)) {
                    KeyValueDBService.putData(key, string);
                }
                if (callback != null) {
                    callback.onResult(string);
                }
            }
        });
        String value = KeyValueDBService.getValue(key);
        // The double negative means "value is empty". Null or "" falls through to the defaults
        // table.
        if (!org.apache.commons.lang3.StringUtils.isNotEmpty(value)) {
            if (defaultTexts.containsKey(key)) {
                value = defaultTexts.get(key);
            } else {
                value = "";
            }
        }
        return value;
    }

    public interface StringCallback {
        void onResult(String content);
    }

    private static final HashMap<String, String> defaultTexts = new HashMap<String, String>() {
        {
            put("share_app_info", "加入官方群：123456789，获取跟多话术资源和感情心得");
            put("speechcraft_msg", "20万+恋爱话术拯救尬聊;本周更新126条");
        }
    };

}
