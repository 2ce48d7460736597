/*
 * Forwards every reward video SDK event to the static native method of the same name in
 * IgawSSPCocos2dxRewardVideo. Load failures are split into an int code and a message. Completion
 * events pass their reward values through in their own types.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

final class RewardVideoEventListener implements IRewardVideoAdEventCallbackListener {
	@Override
	public void OnRewardVideoAdLoaded() {
		IgawSSPCocos2dxRewardVideo.OnRewardVideoAdLoaded();
	}

	@Override
	public void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode) {
		IgawSSPCocos2dxRewardVideo.OnRewardVideoAdLoadFailed(errorCode.getErrorCode(), errorCode.getErrorMessage());
	}

	@Override
	public void OnRewardVideoAdOpened() {
		IgawSSPCocos2dxRewardVideo.OnRewardVideoAdOpened();
	}

	@Override
	public void OnAdMobVideoCompleted(int rewardAmount) {
		// Each network-specific completion keeps its own reward type: int here, float in the next
		// one, and a long amount with a unit string in OnRewardVideoPlayCompleted.
		IgawSSPCocos2dxRewardVideo.OnAdMobVideoCompleted(rewardAmount);
	}

	@Override
	public void OnMintegralVideoCompleted(float rewardAmount) {
		IgawSSPCocos2dxRewardVideo.OnMintegralVideoCompleted(rewardAmount);
	}

	@Override
	public void OnRewardVideoPlayCompleted(long rewardAmount, String rewardUnit) {
		IgawSSPCocos2dxRewardVideo.OnRewardVideoPlayCompleted(rewardAmount,rewardUnit);
	}

	@Override
	public void OnRewardVideoAdClosed() {
		IgawSSPCocos2dxRewardVideo.OnRewardVideoAdClosed();
	}

	@Override
	public void OnRewardVideoAdOpenFalied() {
		IgawSSPCocos2dxRewardVideo.OnRewardVideoAdOpenFalied();
	}

	/**
	 * This completion carries no reward value.
	 */
	@Override
	public void OnUnityAdsVideoCompleted() {
		IgawSSPCocos2dxRewardVideo.OnUnityAdsVideoCompleted();
	}
}
