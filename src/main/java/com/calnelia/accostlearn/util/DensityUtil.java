/*
 * Converts dp and sp values to whole pixels from the display metrics of the application context,
 * or of a given context, and reads the screen width in pixels.
 */
package com.calnelia.accostlearn.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calnelia.accostlearn.base.MyApplication;

public class DensityUtil {
	/**
	 * dp转px
	 * @param dp
	 * @return
	 */
	public static int dpToPx(float dp) {
		final float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for non-negative input, e.g. 10dp
		// at density 2.75 is 27.5 + 0.5 = 28.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 获取屏幕的宽度
	 * @param context 上下文
	 * @return 返回屏幕的宽度(px)
	 */
	public static int getScreenWidth(Context context){
		// A null context gives a width of 0 instead of throwing.
		if(context == null){
			return 0;
		}
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 *  以上逻辑默认上下文为Application，如有需要，则传入
	 *
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int contextDpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * sp转px
	 * @param sp
	 * @return
	 */
	public static int spToPx(float sp) {
		final float scale = MyApplication.getAppContext().getResources().getDisplayMetrics().scaledDensity;
		// scaledDensity also carries the user's font scale, so sp results grow when the system
		// text size is raised.
		return (int) (sp * scale + 0.5f);
	}
}
