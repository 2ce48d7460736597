/* Stand-in for the Google Mobile Ads SDK (AdMob): plain, no network, no mediation. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClicked() {}
	public void onAdClosed() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdLeftApplication() {}
	public void onAdLoaded() {}
	public void onAdOpened() {}
}
