// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide) written for this project.
package com.app.hubert.guide.model;

/** A layout placed beside a highlight: gravity is Gravity.LEFT/TOP/RIGHT/BOTTOM, padding in px. */
public class RelativeGuide {
    public final int layout;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
        this.padding = padding;
    }
}
