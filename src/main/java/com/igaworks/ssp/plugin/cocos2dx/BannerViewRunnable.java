/*
 * Builds a vertical, full-size overlay on the current activity and moves the shared banner view
 * into it, centred horizontally at the top or bottom. IgawSSPCocos2dxBanner.create chooses the
 * size and then posts this runnable to the UI thread; run reads bannerAd and adSize from that
 * class.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.igaworks.ssp.AdSize;

final class BannerViewRunnable implements Runnable {
	private int position;

	/**
	 * Returns this, so the position can be set and the object handed to runOnUiThread in one
	 * expression.
	 */
	public Runnable setPosition(int pos) {
		this.position = pos;
		return this;
	}

	@Override
	public void run() {
		LinearLayout mainView = new LinearLayout(IgawSSPCocos2dx.currentActivity);
		mainView.setOrientation(LinearLayout.VERTICAL);

		// Only 0 places the banner at the top; every other value, negatives included, places it at
		// the bottom.
		if (position == 0) {
			mainView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.TOP);
		} else {
			mainView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.BOTTOM);
		}

		// The overlay covers the whole content area. Run again, the banner moves to the new overlay
		// and the old one is removed.
		IgawSSPCocos2dx.currentActivity.addContentView(mainView,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout.LayoutParams lp = null;
		// Width is 320 dp for the 320x50 size and 300 dp for any other size; height wraps the ad's
		// content.
		if (IgawSSPCocos2dxBanner.adSize == AdSize.BANNER_320x50) {
			lp = new LinearLayout.LayoutParams(IgawSSPCocos2dxBanner.dipToPixels(
					IgawSSPCocos2dx.currentActivity, 320),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			IgawSSPCocos2dxBanner.bannerAd.setLayoutParams(lp);
		} else {
			lp = new LinearLayout.LayoutParams(IgawSSPCocos2dxBanner.dipToPixels(
					IgawSSPCocos2dx.currentActivity, 300),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			IgawSSPCocos2dxBanner.bannerAd.setLayoutParams(lp);
		}
		// A view can have only one parent, so the banner is detached before addView. Its former
		// overlay is then removed from its own parent as well.
		ViewGroup oldView = (ViewGroup) IgawSSPCocos2dxBanner.bannerAd.getParent();
		if (oldView != null) {
			oldView.removeView(IgawSSPCocos2dxBanner.bannerAd);
			((ViewGroup) oldView.getParent()).removeView(oldView);
		}
		mainView.addView(IgawSSPCocos2dxBanner.bannerAd);
	}
}
