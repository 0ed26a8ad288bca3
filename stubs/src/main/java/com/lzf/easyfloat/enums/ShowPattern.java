// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat) written for this project.
package com.lzf.easyfloat.enums;

/** When a float is visible: always, only while the app is in front, or only while it is in the background. */
public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
