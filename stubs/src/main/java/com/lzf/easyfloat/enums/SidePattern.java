// Stand-in for EasyFloat (com.github.princekin-f:EasyFloat) written for this project.
package com.lzf.easyfloat.enums;

/** Where a dragged float settles; the RESULT_* values snap it to a side when the drag ends. */
public enum SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM, AUTO_HORIZONTAL, AUTO_VERTICAL, AUTO_SIDE,
    RESULT_LEFT, RESULT_RIGHT, RESULT_TOP, RESULT_BOTTOM, RESULT_HORIZONTAL, RESULT_VERTICAL, RESULT_SIDE
}
