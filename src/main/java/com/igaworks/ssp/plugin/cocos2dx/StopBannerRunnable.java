/*
 * Runs on the UI thread after stopAd posts it; a null bannerAd at run time makes it do nothing.
 */
package com.igaworks.ssp.plugin.cocos2dx;

/**
 * bannerAd.stopAd()를 호출 하는 Runnable
 */
final class StopBannerRunnable implements Runnable {
	
	public Runnable asRunnable() {
		return this;
	}

	@Override
	public void run() {		
		if (IgawSSPCocos2dxBanner.bannerAd != null)
			IgawSSPCocos2dxBanner.bannerAd.stopAd();
	}
}
