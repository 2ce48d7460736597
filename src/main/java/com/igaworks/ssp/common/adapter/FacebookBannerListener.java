/*
 * Keeps a banner request's adapter, handler, pending runnable, slot index and target banner view.
 * As shown, it overrides no AbstractAdListener callbacks, so every Facebook event gets the base
 * class's default handling.
 */
package com.igaworks.ssp.common.adapter;

import android.os.Handler;

import com.facebook.ads.AbstractAdListener;
import com.igaworks.ssp.part.banner.IgawBannerAd;

class FacebookBannerListener extends AbstractAdListener {
    final FacebookAudienceNetworkAdapter adapter;
    final Handler handler;
    final Runnable runnable;
    final int index;
    final IgawBannerAd bannerAd;

    FacebookBannerListener(FacebookAudienceNetworkAdapter adapter, Handler handler, Runnable runnable, int index, IgawBannerAd bannerAd) {
        this.adapter = adapter;
        this.handler = handler;
        this.runnable = runnable;
        this.index = index;
        this.bannerAd = bannerAd;
    }
}
