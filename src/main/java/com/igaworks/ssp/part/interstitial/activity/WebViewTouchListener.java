package com.igaworks.ssp.part.interstitial.activity;

import android.view.MotionEvent;
import android.view.View;

/** Hands touches to the swipe-close gesture detector, when swipe close is on. */
class WebViewTouchListener implements View.OnTouchListener {
	final IGAWInterstitialActivity activity;

	WebViewTouchListener(IGAWInterstitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector != null && activity.gestureDetector.onTouchEvent(event);
	}
}
