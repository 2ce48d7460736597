/*
 * Pairs the Facebook adapter with an interstitial slot index; because no AbstractAdListener
 * callback is overridden, events fall to the defaults.
 */
package com.igaworks.ssp.common.adapter;

import com.facebook.ads.AbstractAdListener;

/** 광고 로딩 결과 콜백 */
class FacebookInterstitialListener extends AbstractAdListener {
    final FacebookAudienceNetworkAdapter adapter;
    final int index;

    FacebookInterstitialListener(FacebookAudienceNetworkAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }
}
