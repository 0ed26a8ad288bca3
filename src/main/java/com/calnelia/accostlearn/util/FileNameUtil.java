/*
 * Names a file by the md5 hex of its URL, so equal URLs always get the same name.
 */
package com.calnelia.accostlearn.util;

/**
 * 由地址生成文件名（不含后缀）
 */
public class FileNameUtil {
    public static String generateFileName(String url) {
        return Md5Utils.md5(url);
    }
}
