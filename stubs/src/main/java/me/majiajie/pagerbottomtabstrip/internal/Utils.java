// Stand-in for PagerBottomTabStrip's internal.Utils (me.majiajie:pager-bottom-tab-strip) written for this project.
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class Utils {
    /** Returns the drawable tinted with color. */
    public static Drawable tinting(Drawable drawable, int color) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color));
        return wrapped;
    }
}
