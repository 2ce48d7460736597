/*
 * Converts dp to pixels, and reads screen and system bar sizes from the display metrics and
 * Android's own dimen resources.
 */
package com.igaworks.ssp.common.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class DimensionUtil {

	/**
	 * Scales by display density: 50 dp at density 2.0 gives 100.0 px.
	 */
	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		return androidDimen(context, "status_bar_height");
	}

	public static int getNavigationBarHeight(Context context) {
		return androidDimen(context, "navigation_bar_height");
	}

	/**
	 * Looks the name up among the android package's dimens. An unknown name gives id 0, and the
	 * result is then 0.
	 */
	private static int androidDimen(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** Sets the view's size; a flagged dimension is given in dp, the other in pixels. */
	public static void resizeView(View view, float width, float height, boolean widthInDp, boolean heightInDp) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// The float is truncated toward zero, so 50.75 px becomes 50. The view must already have
		// layout params, since they are changed in place.
		params.width = (int) (widthInDp ? dpToPx(view.getContext(), width) : width);
		params.height = (int) (heightInDp ? dpToPx(view.getContext(), height) : height);
		view.setLayoutParams(params);
	}
}
