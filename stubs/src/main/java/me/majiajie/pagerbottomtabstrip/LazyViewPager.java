// Stand-in for PagerBottomTabStrip's LazyViewPager (me.majiajie:pager-bottom-tab-strip) written for this project.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The page container driven by the bottom tabs. */
public class LazyViewPager extends ViewPager {
    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
