/*
 * Requests a Facebook native ad for banners, using the config's adUnitId as the placement. It then
 * schedules a FacebookTimeoutTask after LOAD_TIMEOUT_MS on the main handler. The banner listener,
 * which holds that timeout task, is only stored, while loading reports to a
 * FacebookNativeListener. Interstitial and reward video loads just create their listeners and call
 * nothing back.
 */
package com.igaworks.ssp.common.adapter;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.part.banner.IgawBannerAd;

/**
 * Facebook Audience Network mediation. Its listeners report nothing back, so a banner request ends
 * with the timeout.
 */
public class FacebookAudienceNetworkAdapter extends AdNetworkAdapter {
    FacebookBannerListener bannerListener;
    FacebookInterstitialListener interstitialListener;
    FacebookAdListener videoListener;

    @Override
    public String getNetworkName() {
        return "FAN";
    }

    @Override
    public void loadBannerAd(Context context, IgawBannerAd bannerAd, AdConfig config, int index) {
        isLoading = true;
        // Created first so the banner listener can hold it.
        FacebookTimeoutTask timeoutTask = new FacebookTimeoutTask(this, index);
        bannerListener = new FacebookBannerListener(this, handler, timeoutTask, index, bannerAd);
        new NativeAd(context, config.getAdUnitId()).loadAd(new FacebookNativeListener(this));
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT_MS);
    }

    @Override
    public void loadInterstitial(Context context, AdConfig config, int index) {
        interstitialListener = new FacebookInterstitialListener(this, index);
    }

    @Override
    public void loadRewardVideoAd(Context context, AdConfig config, int index) {
        videoListener = new FacebookAdListener(this);
    }
}
