/*
 * Holds a static initialization flag that starts false and can only be read.
 */
package com.calnelia.accostlearn.base;

public class AppInitState {
    private static boolean initialized = false;
    public static boolean isInitialized() {
        return initialized;
    }
}
