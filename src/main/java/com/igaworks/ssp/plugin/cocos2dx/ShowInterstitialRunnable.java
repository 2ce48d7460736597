/*
 * Shows the shared interstitial when run on the UI thread, and does nothing if interstitialAd is
 * still null.
 */
package com.igaworks.ssp.plugin.cocos2dx;

final class ShowInterstitialRunnable implements Runnable {	
		
	public Runnable asRunnable() {
		return this;
	}
	
	@Override
	public void run() {
		if (IgawSSPCocos2dxInterstitial.interstitialAd != null)
			IgawSSPCocos2dxInterstitial.interstitialAd.showAd();
	}	
}
