/*
 * Drives a reward video through the same in-order waterfall: configs come from AdServiceHub,
 * tryNext starts one adapter per config, and index discards answers from attempts already
 * replaced. The loaded flag gates showAd and is cleared by it, so each fill plays once. There is
 * no stop or destroy, so every config answer restarts the waterfall from index 0.
 */
package com.igaworks.ssp.part.video;

import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.AdServiceHub;
import com.igaworks.ssp.common.adapter.AdNetworkAdapter;
import com.igaworks.ssp.common.adapter.VideoAdapterListener;
import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.common.model.AdEventListener;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

import java.util.ArrayList;

/** Reward video. loadAd tries the placement's networks in order; showAd plays the one that filled. */
public class IgawRewardVideoAd implements VideoAdapterListener, AdEventListener {
	private final Context context;
	private String placementId;
	private IRewardVideoAdEventCallbackListener listener;
	private ArrayList<AdConfig> configs;
	private AdNetworkAdapter adapter;
	private int index = -1;
	private boolean loaded;

	public IgawRewardVideoAd(Context context) {
		this.context = context;
	}

	public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener listener) {
		this.listener = listener;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void loadAd() {
		loaded = false;
		AdServiceHub.getInstance().requestAd(context, placementId, "video", this);
	}

	public void showAd() {
		if (!loaded) {
			if (listener != null)
				listener.OnRewardVideoAdOpenFalied();
			return;
		}
		loaded = false;
		adapter.showRewardVideoAd(context);
		if (listener != null)
			listener.OnRewardVideoAdOpened();
	}

	@Override
	public void onAdConfigLoaded(ArrayList<AdConfig> configs) {
		this.configs = configs;
		tryNext(0);
	}

	@Override
	public void onAdConfigFailed(SSPErrorCode errorCode) {
		if (listener != null)
			listener.OnRewardVideoAdLoadFailed(errorCode);
	}

	private void tryNext(int i) {
		if (adapter != null)
			adapter.videoAdapterListener = null;
		index = i;
		if (i >= configs.size()) {
			adapter = null;
			if (listener != null)
				listener.OnRewardVideoAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
			return;
		}
		adapter = AdNetworkAdapter.create(configs.get(i).getAdType());
		if (adapter == null) {
			tryNext(i + 1);
			return;
		}
		adapter.videoAdapterListener = this;
		adapter.loadRewardVideoAd(context, configs.get(i), i);
	}

	@Override
	public void onVideoAdLoadSuccess(int i) {
		if (i != index)
			return;
		loaded = true;
		if (listener != null)
			listener.OnRewardVideoAdLoaded();
	}

	@Override
	public void onVideoAdLoadFailed(int i) {
		if (i != index)
			return;
		adapter.destroy();
		tryNext(i + 1);
	}

	@Override
	public void onVideoPlayCompleted(String rewardType, long rewardAmount) {
		// The adapter gives (type, amount), but the listener receives (amount, type), with the
		// type passed as the reward unit.
		if (listener != null)
			listener.OnRewardVideoPlayCompleted(rewardAmount, rewardType);
	}

	@Override
	public void onVideoAdClosed() {
		if (listener != null)
			listener.OnRewardVideoAdClosed();
	}
}
