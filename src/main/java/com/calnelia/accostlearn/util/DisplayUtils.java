/*
 * Converts density-independent pixels to physical pixels using display metrics.
 */
package com.calnelia.accostlearn.util;

import android.content.Context;
import android.util.TypedValue;

import com.calnelia.accostlearn.base.MyApplication;

public class DisplayUtils {

	public static int dp2px(float dp) {
		float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values, e.g. 10dp at density 2.75 gives 27.5
		// + 0.5 = 28.
		return (int) (dp * scale + 0.5f);
	}

	public static int dp2px(Context context, float value) {
		// The cast truncates, so this overload can give one pixel less.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
	}
}
