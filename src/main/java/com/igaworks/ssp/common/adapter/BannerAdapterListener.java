/*
 * Receives a network's banner load result, keyed by its mediation index.
 */
package com.igaworks.ssp.common.adapter;

public interface BannerAdapterListener {
    void onBannerAdLoadSuccess(int index);

    void onBannerAdLoadFailed(int index);
}
