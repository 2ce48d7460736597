/*
 * Drives a full-screen ad through the same in-order waterfall as the banner. loadAd requests
 * configs through AdServiceHub, and tryNext starts one adapter per config. The index field filters
 * adapter callbacks so only the current attempt counts. The loaded flag gates showAd and is used
 * up by it, so each fill allows one show. The destroyed flag blocks a config answer that arrives
 * after destroy. Close events return through onInterstitialAdClosed with the adapter's close code.
 */
package com.igaworks.ssp.part.interstitial;

import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.AdServiceHub;
import com.igaworks.ssp.common.adapter.AdNetworkAdapter;
import com.igaworks.ssp.common.adapter.InterstitialAdapterListener;
import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.common.model.AdEventListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen ad. loadAd tries the placement's networks in order; showAd shows the one that
 * filled. Custom extras are merged into one map that goes to the interstitial activity.
 */
public class InterstitialAd implements InterstitialAdapterListener, AdEventListener {
	private final Context context;
	private String placementId;
	private IInterstitialLoadEventCallbackListener loadListener;
	private IInterstitialShowEventCallbackListener showListener;
	/**
	 * Null until the first setCustomExtras call, and showInterstitial receives it as it stands;
	 * entries build up across calls.
	 */
	private HashMap<String, Object> customExtras;
	private ArrayList<AdConfig> configs;
	private AdNetworkAdapter adapter;
	private int index = -1;
	private boolean loaded;
	private boolean destroyed;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener listener) {
		this.loadListener = listener;
	}

	public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener listener) {
		this.showListener = listener;
	}

	/**
	 * Registers one object for both halves; a later call to either single setter replaces only
	 * that half.
	 */
	public void setInterstitialEventCallbackListener(IInterstitialEventCallbackListener listener) {
		this.loadListener = listener;
		this.showListener = listener;
	}

	public void setCustomExtras(HashMap<String, Object> extras) {
		// putAll lets a repeated key replace the earlier value, so setEndingMessage("a") followed
		// by setEndingMessage("b") leaves endingText as "b".
		if (customExtras == null)
			customExtras = new HashMap<String, Object>();
		customExtras.putAll(extras);
	}

	@Deprecated
	public void setEndingMessage(String message) {
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("endingText", message);
		setCustomExtras(extras);
	}

	@Deprecated
	public void setIsEndingInterstitial(boolean isEnding) {
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("isEndingAd", isEnding);
		setCustomExtras(extras);
	}

	public void loadAd() {
		// Both flags are reset, so an earlier fill can't be shown and a destroyed instance can
		// load again.
		loaded = false;
		destroyed = false;
		AdServiceHub.getInstance().requestAd(context, placementId, "interstitial", this);
	}

	public void showAd() {
		// Showing without a fill reports INTERNAL_ERROR, not NO_AD.
		if (!loaded) {
			if (showListener != null)
				showListener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.INTERNAL_ERROR, "No ad loaded"));
			return;
		}
		// Cleared before showing, so a second showAd needs a new load.
		loaded = false;
		adapter.showInterstitial(context, customExtras);
		if (showListener != null)
			showListener.OnInterstitialOpened();
	}

	/** Drops the loaded ad, and the answer to a request still on its way. */
	public void destroy() {
		loaded = false;
		destroyed = true;
		if (adapter != null) {
			adapter.interstitialAdapterListener = null;
			adapter.destroy();
			adapter = null;
		}
	}

	@Override
	public void onAdConfigLoaded(ArrayList<AdConfig> configs) {
		if (destroyed)
			return;
		this.configs = configs;
		tryNext(0);
	}

	@Override
	public void onAdConfigFailed(SSPErrorCode errorCode) {
		if (!destroyed && loadListener != null)
			loadListener.OnInterstitialReceiveFailed(errorCode);
	}

	/**
	 * Same steps as the banner's tryNext. With two configs that both fail, the calls go
	 * tryNext(0), a failure for 0, tryNext(1), a failure for 1, then tryNext(2) reports NO_AD.
	 */
	private void tryNext(int i) {
		if (adapter != null)
			adapter.interstitialAdapterListener = null;
		index = i;
		if (i >= configs.size()) {
			adapter = null;
			if (loadListener != null)
				loadListener.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
			return;
		}
		adapter = AdNetworkAdapter.create(configs.get(i).getAdType());
		if (adapter == null) {
			tryNext(i + 1);
			return;
		}
		adapter.interstitialAdapterListener = this;
		adapter.loadInterstitial(context, configs.get(i), i);
	}

	@Override
	public void onInterstitialAdLoadSuccess(int i) {
		if (i != index)
			return;
		loaded = true;
		if (loadListener != null)
			loadListener.OnInterstitialLoaded();
	}

	@Override
	public void onInterstitialAdLoadFailed(int i) {
		if (i != index)
			return;
		adapter.destroy();
		tryNext(i + 1);
	}

	@Override
	public void onInterstitialAdClosed(int closeStateCode) {
		if (showListener != null)
			showListener.OnInterstitialClosed(closeStateCode);
	}
}
