/*
 * Receives a network's interstitial load result by mediation index, and the close code.
 */
package com.igaworks.ssp.common.adapter;

public interface InterstitialAdapterListener {
    void onInterstitialAdLoadSuccess(int index);

    void onInterstitialAdLoadFailed(int index);

    void onInterstitialAdClosed(int closeStateCode);
}
