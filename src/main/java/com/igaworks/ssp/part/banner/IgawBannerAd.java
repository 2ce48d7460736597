/*
 * Runs a banner waterfall inside this layout. loadAd requests the placement's configs through
 * AdServiceHub, and onAdConfigLoaded hands them to tryNext starting at index 0. Each adapter
 * answers through onBannerAdLoadSuccess or onBannerAdLoadFailed with the index it was started
 * with. The index field, together with clearing the old adapter's bannerAdapterListener, keeps
 * answers from earlier attempts out. The stopped flag is set by stopAd and cleared by loadAd, and
 * it gates only the config answers.
 */
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.AdServiceHub;
import com.igaworks.ssp.common.adapter.AdNetworkAdapter;
import com.igaworks.ssp.common.adapter.BannerAdapterListener;
import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.common.model.AdEventListener;
import com.igaworks.ssp.common.model.ExtraParams;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Banner view. loadAd asks the server for the placement's networks and tries them in order until
 * one fills; with a refresh time set it loads again after each success.
 */
public class IgawBannerAd extends FrameLayout implements BannerAdapterListener, AdEventListener {
	private String placementId;
	private AdSize adSize = AdSize.BANNER_320x50;
	private IBannerEventCallbackListener listener;
	private boolean autoBgColor;
	private BannerAnimType animType = BannerAnimType.NONE;
	private int refreshTime;
	private final ExtraParams mediationExtras = new ExtraParams();
	private ArrayList<AdConfig> configs;
	private AdNetworkAdapter adapter;
	/**
	 * Index of the attempt in flight, or -1 before any; an adapter callback that carries another
	 * index is ignored.
	 */
	private int index = -1;
	private String currentNetwork;
	private boolean stopped;
	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			loadAd();
		}
	};

	public IgawBannerAd(Context context) {
		super(context);
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
		this.listener = listener;
	}

	public void setAutoBgColor(boolean autoBgColor) {
		this.autoBgColor = autoBgColor;
	}

	public boolean getAutoBgColor() {
		return autoBgColor;
	}

	public void setBannerAnimType(BannerAnimType animType) {
		this.animType = animType;
	}

	public void setMediationExtras(HashMap<String, Object> extras) {
		// Each value is turned into text with String.valueOf before putParam, so the Integer 5 is
		// stored as "5" and a null value as "null".
		for (Map.Entry<String, Object> e : extras.entrySet())
			mediationExtras.putParam(e.getKey(), String.valueOf(e.getValue()));
	}

	public void setRefreshTime(int millis) {
		this.refreshTime = millis;
	}

	public String getCurrentNetwork() {
		return currentNetwork;
	}

	public void loadAd() {
		// Cancels a pending refresh so a manual load and a scheduled one don't both run, and
		// clears stopped so the coming config answer is accepted.
		removeCallbacks(refreshTask);
		stopped = false;
		AdServiceHub.getInstance().requestAd(getContext(), placementId, "banner", this);
	}

	/** Stops the ad; an answer to a request still on its way is dropped. */
	public void stopAd() {
		removeCallbacks(refreshTask);
		stopped = true;
		if (adapter != null) {
			adapter.bannerAdapterListener = null;
			adapter.destroy();
		}
	}

	@Override
	public void onAdConfigLoaded(ArrayList<AdConfig> configs) {
		// A config answer that arrives after stopAd starts no adapter.
		if (stopped)
			return;
		this.configs = configs;
		tryNext(0);
	}

	@Override
	public void onAdConfigFailed(SSPErrorCode errorCode) {
		if (!stopped && listener != null)
			listener.OnBannerAdReceiveFailed(errorCode);
	}

	/**
	 * Detaches the previous adapter, records i in index, then either reports NO_AD once the list
	 * is used up or starts the adapter for configs[i], skipping ad types that create returns null
	 * for. Example with three configs, where the first type has no adapter and the second fails:
	 * tryNext(0) goes to tryNext(1), the failure for index 1 calls tryNext(2), and a success with
	 * index 2 matches.
	 */
	private void tryNext(int i) {
		if (adapter != null)
			adapter.bannerAdapterListener = null;
		index = i;
		// An empty config list ends here at once with NO_AD.
		if (i >= configs.size()) {
			adapter = null;
			if (listener != null)
				listener.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
			return;
		}
		adapter = AdNetworkAdapter.create(configs.get(i).getAdType());
		if (adapter == null) {
			tryNext(i + 1);
			return;
		}
		adapter.bannerAdapterListener = this;
		adapter.loadBannerAd(getContext(), this, configs.get(i), i);
	}

	@Override
	public void onBannerAdLoadSuccess(int i) {
		if (i != index)
			return;
		// currentNetwork changes only on a fill; a failed waterfall keeps the previous network's
		// name.
		currentNetwork = adapter.getNetworkName();
		adapter.addExtraViews(this);
		Animation animation = createAnimation();
		if (animation != null)
			startAnimation(animation);
		if (listener != null)
			listener.OnBannerAdReceiveSuccess();
		// A refresh is scheduled only after a fill, and refreshTime is in milliseconds; zero or a
		// negative value disables it, and a failed waterfall schedules nothing.
		if (refreshTime > 0)
			postDelayed(refreshTask, refreshTime);
	}

	@Override
	public void onBannerAdLoadFailed(int i) {
		if (i != index)
			return;
		adapter.destroy();
		tryNext(i + 1);
	}

	/**
	 * Maps animType to a 500 ms entry animation, or returns null for NONE and any type not listed.
	 * Translate values are fractions of this view's own size: SLIDE_LEFT starts one width to the
	 * right, TOP_SLIDE starts one height above, and CIRCLE grows from zero about the center.
	 */
	private Animation createAnimation() {
		Animation a;
		switch (animType) {
			case FADE_IN:
				a = new AlphaAnimation(0f, 1f);
				break;
			case SLIDE_LEFT:
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
				break;
			case SLIDE_RIGHT:
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
				break;
			case TOP_SLIDE:
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
				break;
			case BOTTOM_SLIDE:
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
				break;
			case CIRCLE:
				a = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				break;
			default:
				return null;
		}
		a.setDuration(500);
		return a;
	}
}
