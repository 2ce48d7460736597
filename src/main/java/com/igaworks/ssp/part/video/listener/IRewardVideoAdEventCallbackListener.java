/*
 * Receives a reward video's events: the load result, opened or open failed, completion with its
 * reward, and close. OnRewardVideoPlayCompleted receives the amount first and the unit second.
 */
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IRewardVideoAdEventCallbackListener {
	void OnRewardVideoAdLoaded();

	void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode);

	void OnRewardVideoAdOpened();

	void OnRewardVideoAdOpenFalied();

	void OnAdMobVideoCompleted(int rewardAmount);

	void OnMintegralVideoCompleted(float rewardAmount);

	void OnRewardVideoPlayCompleted(long rewardAmount, String rewardUnit);

	void OnRewardVideoAdClosed();

	void OnUnityAdsVideoCompleted();
}
