/*
 * Keeps one reward video ad in a static field and declares the native callbacks that
 * RewardVideoEventListener forwards to. Callers create the ad, set its placement and listener, and
 * post load and show requests to the UI thread. An exception while posting is turned into the
 * matching native failure callback.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.IgawRewardVideoAd;

public class IgawSSPCocos2dxRewardVideo {

	static IgawRewardVideoAd rewardVideoAd;

	public static native void OnRewardVideoAdLoaded();
	public static native void OnRewardVideoAdClosed();
	public static native void OnRewardVideoAdOpenFalied();
	public static native void OnRewardVideoAdOpened();
	public static native void OnRewardVideoAdLoadFailed(int code, String msg);	
	public static native void OnAdMobVideoCompleted(int rewardAmount);
	public static native void OnMintegralVideoCompleted(float rewardAmount);
	public static native void OnRewardVideoPlayCompleted(long rewardAmount,String rewardUnit);
	public static native void OnUnityAdsVideoCompleted();

	/**
	 * Replaces any existing instance, so the listener and placement must be set again afterwards.
	 */
	public static void createInstance() {
		rewardVideoAd = new IgawRewardVideoAd(IgawSSPCocos2dx.currentActivity);
	}

	public static synchronized void loadAd() {
		try {
			// Exceptions while posting, such as a null currentActivity, are reported as a failed load.
			IgawSSPCocos2dx.currentActivity.runOnUiThread(new LoadRewardVideoRunnable().asRunnable());
		} catch (Exception e) {
			OnRewardVideoAdLoadFailed(SSPErrorCode.INTERNAL_ERROR, e.toString());
		}
	}

	/**
	 * Registers a RewardVideoEventListener on the reward video ad; does nothing before
	 * createInstance.
	 */
	public static void setInterstitialEventCallbackListener() {
		if (rewardVideoAd != null)
			rewardVideoAd.setRewardVideoAdEventCallbackListener(new RewardVideoEventListener());
	}

	public static void setPlacementId(String placementId) {
		if (rewardVideoAd != null)
			rewardVideoAd.setPlacementId(placementId);
	}

	public static synchronized void showAd() {
		try {
			IgawSSPCocos2dx.currentActivity.runOnUiThread(new ShowRewardVideoRunnable().asRunnable());
		} catch (Exception e) {
			// An exception while posting is reported as an open failure, which carries no code or
			// message.
			OnRewardVideoAdOpenFalied();
		}
	}
}
