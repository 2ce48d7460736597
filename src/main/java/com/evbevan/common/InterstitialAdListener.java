package com.evbevan.common;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial ad listener; most callbacks only log, and closing an ad starts loading the next
 * one.
 */
final class InterstitialAdListener extends AdListener {

	@Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    	Log.e("ADMOB", "Interstitial  " + "onAdClicked");
    }

    @Override
    public void onAdClosed() {
    	// Load the next interstitial right away
    	C.interstitialAd.loadAd(C.buildAdRequest());
    	
    	Log.e("ADMOB", "Interstitial  " + "onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
    	Log.e("ADMOB", "Interstitial " + "onAdFailedToLoad errorcode " + errorCode);
    }

    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
    	Log.e("ADMOB", "Interstitial " + "onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
        // Code to be executed when an ad finishes loading.
    	Log.e("ADMOB", "Interstitial " + "onAdLoaded");
    	Log.e("ADMOB", "Interstitial " + "ClassName : " + C.interstitialAd.getMediationAdapterClassName());
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when the ad is displayed.
    	Log.e("ADMOB", "Interstitial  " + "onAdOpened");
    }
}
