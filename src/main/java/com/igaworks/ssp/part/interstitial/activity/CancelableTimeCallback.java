package com.igaworks.ssp.part.interstitial.activity;

/** Allows back to close the ad once the cancelable delay has passed. */
class CancelableTimeCallback implements Runnable {
	final IGAWInterstitialActivity activity;

	CancelableTimeCallback(IGAWInterstitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// One-way: this sets the flag and never clears it.
		activity.closeOnBackAllowed = true;
	}
}
