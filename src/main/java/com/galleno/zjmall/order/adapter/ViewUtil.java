/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given Resources; each
 * Context overload just delegates to its Resources counterpart.
 */
package com.galleno.zjmall.order.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class ViewUtil {
	private static final String TAG = "ViewUtil";

	public static int dp2px(Resources res, float dpValue) {
		// The cast truncates the float result toward zero, e.g. 1.5dp at density 1.5 gives 2.25
		// and returns 2.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, res.getDisplayMetrics());
	}

	public static int dp2px(Context context, float dpValue) {
		return dp2px(context.getResources(), dpValue);
	}

	public static int sp2px(Resources res, float spValues) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spValues, res.getDisplayMetrics());
	}

	public static int sp2px(Context context, float spValue) {
		return sp2px(context.getResources(), spValue);
	}
}
