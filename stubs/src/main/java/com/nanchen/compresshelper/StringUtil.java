// Stand-in for CompressHelper (com.github.nanchen2251:CompressHelper) written for this project.
package com.nanchen.compresshelper;

public class StringUtil {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
