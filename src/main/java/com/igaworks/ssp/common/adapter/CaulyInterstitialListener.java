/*
 * Relays Cauly interstitial events to the adapter's interstitial listener, tagging load success
 * and failure with the index given at construction. Each callback checks the listener for null
 * first, so events are dropped silently when none is set. Leaving the app from the ad is ignored.
 */
package com.igaworks.ssp.common.adapter;

import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.igaworks.ssp.common.util.log.Logger;

/** Cauly 광고 로딩 결과 콜백 */
class CaulyInterstitialListener implements CaulyInterstitialAdListener {
    final CaulyAdapter adapter;
    final int index;

    CaulyInterstitialListener(CaulyAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
        if (adapter.interstitialAdapterListener != null) {
            // The close event is reported with a fixed 0 rather than the stored index.
            adapter.interstitialAdapterListener.onInterstitialAdClosed(0);
        }
    }

    @Override
    public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int code, String message) {
        Logger.printError(Thread.currentThread(), "failed to load in " + adapter.getNetworkName() + ", error code : " + code + ", error message : " + message);
        if (adapter.interstitialAdapterListener != null) {
            adapter.interstitialAdapterListener.onInterstitialAdLoadFailed(index);
        }
    }

    @Override
    public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
    }

    @Override
    public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean requested) {
        Logger.printInfo(Thread.currentThread(), "InterstitialAd : Success to load in " + adapter.getNetworkName());
        if (adapter.interstitialAdapterListener != null) {
            adapter.interstitialAdapterListener.onInterstitialAdLoadSuccess(index);
        }
    }
}
