/*
 * Lets an implementer say whether it can scroll in a direction.
 */
package com.calnelia.accostlearn.view.viewpagerheaderlayout;

public interface Scrollable {
    boolean canScroll(int direction);
}
