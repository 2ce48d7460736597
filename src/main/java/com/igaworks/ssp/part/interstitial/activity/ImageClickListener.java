package com.igaworks.ssp.part.interstitial.activity;

import android.view.View;

/** A tap on the ad image reports the click URLs. */
class ImageClickListener implements View.OnClickListener {
	final IGAWInterstitialActivity activity;

	ImageClickListener(IGAWInterstitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every tap reports again. Nothing here limits reporting to the first tap.
		activity.reportClickUrls();
	}
}
