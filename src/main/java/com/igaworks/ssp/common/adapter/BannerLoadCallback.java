/*
 * Receives the banner view's load result for one index, clears the adapter's loading flag and
 * cancels the pending runnable on the handler, then reports success or failure with that index to
 * the adapter's banner listener when one is set. On success, ad is emptied and adapter.adView is
 * attached before success is reported. An exception in that step is reported as a failure instead.
 */
package com.igaworks.ssp.common.adapter;

import android.os.Handler;

import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.view.BannerAdView;

class BannerLoadCallback implements BannerAdView.LoadListener {

    final IgaworksAdapter adapter;
    final Handler handler;
    final Runnable runnable;
    final IgawBannerAd ad;
    final int index;

    BannerLoadCallback(IgaworksAdapter adapter, Handler handler, Runnable runnable, IgawBannerAd ad, int index) {
        this.adapter = adapter;
        this.handler = handler;
        this.runnable = runnable;
        this.ad = ad;
        this.index = index;
    }

    @Override
    public void onLoadSuccess() {
        try{

            adapter.isLoading = false;
            handler.removeCallbacks(runnable);
            ad.removeAllViews();
            ad.removeAllViewsInLayout();
            // If adView still has another parent, addView throws, and the catch below reports a
            // failure.
            ad.addView(adapter.adView);
            if(adapter.bannerAdapterListener != null)
                adapter.bannerAdapterListener.onBannerAdLoadSuccess(index);
        }catch (Exception e){
            adapter.isLoading = false;
            handler.removeCallbacks(runnable);
            Logger.printException(Thread.currentThread(), e);
            if(adapter.bannerAdapterListener != null)
                adapter.bannerAdapterListener.onBannerAdLoadFailed(index);
        }
    }

    @Override
    public void onLoadFail() {
        Logger.printWarning(Thread.currentThread(), "onFail");
        adapter.isLoading = false;
        handler.removeCallbacks(runnable);
        if(adapter.bannerAdapterListener != null)
            adapter.bannerAdapterListener.onBannerAdLoadFailed(index);
    }
}
