package com.igaworks.ssp.part.interstitial.activity;

/** Hands the web content's touches to the swipe-close gesture detector, as the image's do. */
class WebViewTouchListener extends ImageTouchListener {
	/**
	 * Behaves exactly like ImageTouchListener; a null detector passes touches on.
	 */
	WebViewTouchListener(IGAWInterstitialActivity activity) {
		super(activity);
	}
}
