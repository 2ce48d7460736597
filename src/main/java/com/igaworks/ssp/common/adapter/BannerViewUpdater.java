/*
 * Runnable that swaps the adapter's current Cauly ad view into the given banner container, first
 * clearing any earlier child views; it does nothing while the adapter holds no view.
 */
package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.part.banner.IgawBannerAd;

class BannerViewUpdater implements Runnable {
    final CaulyAdapter adapter;
    final IgawBannerAd bannerAd;

    BannerViewUpdater(CaulyAdapter adapter, IgawBannerAd bannerAd) {
        this.adapter = adapter;
        this.bannerAd = bannerAd;
    }

    @Override
    public void run() {
        if (adapter.adView != null) {
            this.bannerAd.removeAllViewsInLayout();
            this.bannerAd.removeAllViews();
            this.bannerAd.addView(adapter.adView);
        }
    }
}
