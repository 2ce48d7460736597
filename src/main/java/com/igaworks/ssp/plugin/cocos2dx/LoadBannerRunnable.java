/*
 * Calls loadAd on the shared banner when run on the UI thread, and skips it while bannerAd is
 * null.
 */
package com.igaworks.ssp.plugin.cocos2dx;

/**
 * 배너 광고 로드용 Runnable
 */
final class LoadBannerRunnable implements Runnable {
	
	public Runnable asRunnable() {
		return this;
	}
	
	@Override
	public void run() {
		if (IgawSSPCocos2dxBanner.bannerAd != null)
			IgawSSPCocos2dxBanner.bannerAd.loadAd();
	}	
}
