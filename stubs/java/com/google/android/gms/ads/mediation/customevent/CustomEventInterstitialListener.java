/* Stand-in for the Google Mobile Ads SDK (AdMob): plain, no network, no mediation. */
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onAdLoaded();
	void onAdFailedToLoad(int errorCode);
	void onAdClosed();
	void onAdLeftApplication();
	void onAdOpened();
}
