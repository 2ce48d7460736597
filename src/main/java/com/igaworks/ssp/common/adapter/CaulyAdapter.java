/*
 * Wraps the Cauly SDK for banners and interstitials. A banner load creates a CaulyAdView and gives
 * it a CaulyBannerListener that holds the timeout task. It then posts a BannerViewUpdater and
 * schedules the timeout after LOAD_TIMEOUT_MS, all on the main-thread handler. destroy releases
 * whichever Cauly objects were made.
 */
package com.igaworks.ssp.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyInterstitialAd;
import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.banner.IgawBannerAd;

import java.util.HashMap;

/** Cauly mediation: the entry's adUnitId is the Cauly app code. */
public class CaulyAdapter extends AdNetworkAdapter {
    /**
     * Kept as a View so AutoBgColorTask can draw it through the listener; destroy casts it back to
     * CaulyAdView.
     */
    View adView;
    private CaulyInterstitialAd interstitialAd;

    @Override
    public String getNetworkName() {
        return "CAULY";
    }

    @Override
    public void loadBannerAd(Context context, IgawBannerAd bannerAd, AdConfig config, final int index) {
        isLoading = true;
        CaulyAdView caulyAdView = new CaulyAdView(context);
        adView = caulyAdView;
        caulyAdView.setAdInfo(new CaulyAdInfoBuilder(config.getAdUnitId()).build());
        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Reports failure only if isLoading is still true when the 5000 ms have passed.
                if (isLoading) {
                    Logger.printError(Thread.currentThread(), String.format("Time out in : %s", getNetworkName()));
                    if (bannerAdapterListener != null)
                        bannerAdapterListener.onBannerAdLoadFailed(index);
                }
            }
        };
        caulyAdView.setAdViewListener(new CaulyBannerListener(this, handler, timeoutTask, index, bannerAd));
        handler.post(new BannerViewUpdater(this, bannerAd));
        handler.postDelayed(timeoutTask, LOAD_TIMEOUT_MS);
    }

    @Override
    public void loadInterstitial(Context context, AdConfig config, int index) {
        interstitialAd = new CaulyInterstitialAd();
        interstitialAd.setAdInfo(new CaulyAdInfoBuilder(config.getAdUnitId()).build());
        interstitialAd.setInterstialAdListener(new CaulyInterstitialListener(this, index));
        // The context must be an Activity, or this cast throws ClassCastException.
        interstitialAd.requestInterstitialAd((Activity) context);
    }

    @Override
    public void showInterstitial(Context context, HashMap<String, Object> extras) {
        // Needs a prior loadInterstitial, since interstitialAd is assigned only there.
        interstitialAd.show();
    }

    @Override
    public void destroy() {
        super.destroy();
        // Either object is null when its format was never loaded.
        if (adView != null)
            ((CaulyAdView) adView).destroy();
        if (interstitialAd != null)
            interstitialAd.cancel();
    }
}
