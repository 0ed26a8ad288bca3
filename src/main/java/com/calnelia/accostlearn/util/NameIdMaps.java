/*
 * Holds two process-wide, insertion-ordered maps from names to integer ids; stringIdMapCopy stays
 * null until a caller assigns it.
 */
package com.calnelia.accostlearn.util;

import java.util.LinkedHashMap;

public class NameIdMaps {

    public static LinkedHashMap<String, Integer> stringIdMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, Integer> stringIdMapCopy;
}
