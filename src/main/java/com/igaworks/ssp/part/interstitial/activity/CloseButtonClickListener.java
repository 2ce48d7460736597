/*
 * Sets the activity's closeReason before calling finish, so the reason is already stored when the
 * activity starts finishing.
 */
package com.igaworks.ssp.part.interstitial.activity;

import android.view.View;

/** Closes the ad with reason 1 (close button). */
class CloseButtonClickListener implements View.OnClickListener {
	final IGAWInterstitialActivity activity;

	CloseButtonClickListener(IGAWInterstitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeReason = 1;
		activity.finish();
	}
}
