package com.evbevan.common;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Banner listener for one ad unit; a loaded banner is shown only while a banner link is set.
 */
final class BannerAdListener extends AdListener {

	final AdView adView;
	final String adUnitId;
	
	BannerAdListener(AdView adView, String adUnitId)
	{
		this.adView = adView;
		this.adUnitId = adUnitId;
	}
	
	@Override
    public void onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    	Log.e("ADMOB:" + adUnitId, "Banner " + "onAdClicked");
    }

    @Override
    public void onAdClosed() {
        // Code to be executed when the user is about to return
        // to the app after tapping on an ad.
    	Log.e("ADMOB:" + adUnitId, "Banner " + "onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        
    }

    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
    	Log.e("ADMOB:" + adUnitId, "Banner " + "onAdLeftApplication");
    }

    @Override
    public void onAdLoaded() {
    	String className = adView.getMediationAdapterClassName(); 
    	Log.e("ADMOB:" + adUnitId, "Banner " + "onAdLoaded : " + className);
    	// An empty bannerLink means banners were hidden, so a late load stays invisible.
    	if (C.bannerLink.length() > 0) {
    		C.adLayout.setVisibility(View.VISIBLE);
    		adView.setVisibility(View.VISIBLE);
    		C.lastAdView = adView;
    		
    		// The banner height in pixels goes to native code so it can lay out around the banner.
    		C.sendMobNotification("SHOW_BOTTOM_BANNER", ""+adView.getHeight());
    	}
    }

    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
    	Log.e("ADMOB:" + adUnitId, "Banner " + "onAdOpened");
    	// The banner is destroyed once its ad opens, so this view shows no further ads.
    	adView.destroy();
    	
    }
}
