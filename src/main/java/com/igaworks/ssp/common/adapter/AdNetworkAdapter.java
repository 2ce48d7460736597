package com.igaworks.ssp.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.part.banner.IgawBannerAd;

import java.util.HashMap;

/**
 * One mediation network. A load reports success or failure for its index to the listener of its
 * format; a format the network does not serve fails at once.
 */
public abstract class AdNetworkAdapter {
    /**
     * 5000 ms, after which an adapter's timeout task handles a banner load not yet answered.
     */
    static final int LOAD_TIMEOUT_MS = 5000;

    /**
     * Set when a load starts and cleared by destroy. Cauly's timeout fails the index only while
     * this is still true.
     */
    boolean isLoading;
    public BannerAdapterListener bannerAdapterListener;
    public InterstitialAdapterListener interstitialAdapterListener;
    public VideoAdapterListener videoAdapterListener;
    /**
     * Bound to the main looper, so timeouts and view updates run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /** 1 IGAW, 2 Cauly, 3 Facebook Audience Network, 4 Mezzo; null for any other code. */
    public static AdNetworkAdapter create(int adType) {
        switch (adType) {
            case 1:
                return new IgaworksAdapter();
            case 2:
                return new CaulyAdapter();
            case 3:
                return new FacebookAudienceNetworkAdapter();
            case 4:
                return new MezzoMediaAdapter();
            default:
                return null;
        }
    }

    public abstract String getNetworkName();

    /**
     * Base behaviour for a network without banners: fails the index at once, synchronously, inside
     * the load call.
     */
    public void loadBannerAd(Context context, IgawBannerAd bannerAd, AdConfig config, int index) {
        if (bannerAdapterListener != null)
            bannerAdapterListener.onBannerAdLoadFailed(index);
    }

    /** Adds the creative's parts beside the banner view once it is shown. */
    public void addExtraViews(ViewGroup bannerAd) {
    }

    public void loadInterstitial(Context context, AdConfig config, int index) {
        if (interstitialAdapterListener != null)
            interstitialAdapterListener.onInterstitialAdLoadFailed(index);
    }

    public void showInterstitial(Context context, HashMap<String, Object> extras) {
    }

    public void loadRewardVideoAd(Context context, AdConfig config, int index) {
        if (videoAdapterListener != null)
            videoAdapterListener.onVideoAdLoadFailed(index);
    }

    public void showRewardVideoAd(Context context) {
    }

    /**
     * Subclasses call super first, so a timeout that runs later sees no load pending.
     */
    public void destroy() {
        isLoading = false;
    }
}
