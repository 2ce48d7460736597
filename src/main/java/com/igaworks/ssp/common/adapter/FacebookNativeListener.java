/*
 * Implements Facebook's native ad listener with empty bodies. Clicks, loads, media downloads,
 * errors and impressions are all accepted and ignored, and the stored adapter reference is not
 * read in this class.
 */
package com.igaworks.ssp.common.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class FacebookNativeListener implements NativeAdListener {// 광고 로딩 결과 콜백

    final FacebookAudienceNetworkAdapter adapter;

    FacebookNativeListener(FacebookAudienceNetworkAdapter adapter) {
        this.adapter = adapter;
    }

    //네이티브광고 클릭될 경우
    @Override
    public void onAdClicked(Ad ad) {
    }

    //네이티브광고 Load되었을 경우
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

}
