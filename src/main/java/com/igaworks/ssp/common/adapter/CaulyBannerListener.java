/*
 * Receives Cauly banner load results for one mediation slot, identified by index, and reports them
 * to the adapter's banner listener. Both outcomes clear the adapter's loading flag and remove the
 * pending runnable from the given handler before notifying. On success, if the banner asks for an
 * automatic background color, the banner is hidden and an AutoBgColorTask built from this listener
 * is posted to the main thread 350 ms later.
 */
package com.igaworks.ssp.common.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.banner.IgawBannerAd;

/** Cauly 광고 로딩 결과 콜백 */
class CaulyBannerListener implements CaulyAdViewListener {
    final CaulyAdapter adapter;
    final Handler handler;
    final Runnable runnable;
    final int index;
    final IgawBannerAd bannerAd;

    CaulyBannerListener(CaulyAdapter adapter, Handler handler, Runnable runnable, int index, IgawBannerAd bannerAd) {
        this.adapter = adapter;
        this.handler = handler;
        this.runnable = runnable;
        this.index = index;
        this.bannerAd = bannerAd;
    }

    @Override
    public void onFailedToReceiveAd(CaulyAdView view, int code, String message) {
        Logger.printError(Thread.currentThread(), "failed to load in " + adapter.getNetworkName() + ", error code : " + code + ", error message : " + message);
        adapter.isLoading = false;
        // Removing the posted runnable here keeps it from running after a result has already
        // arrived.
        handler.removeCallbacks(runnable);
        if (adapter.bannerAdapterListener != null) {
            adapter.bannerAdapterListener.onBannerAdLoadFailed(index);
        }
    }

    @Override
    public void onReceiveAd(CaulyAdView view, boolean requested) {
        try {
            adapter.isLoading = false;
            handler.removeCallbacks(runnable);

            if (adapter.bannerAdapterListener != null) {
                adapter.bannerAdapterListener.onBannerAdLoadSuccess(index);
            }

            // A null banner skips the background-color step; success has already been reported
            // above.
            if (this.bannerAd != null && this.bannerAd.getAutoBgColor()) {
                this.bannerAd.setVisibility(View.INVISIBLE);

                Handler mainHandler = new Handler(Looper.getMainLooper());

                // The delayed task runs on the main looper whichever thread delivered this
                // callback.
                mainHandler.postDelayed(new AutoBgColorTask(this), 350);
            }
        } catch (Exception e) {
            Logger.printException(Thread.currentThread(), e);
            adapter.isLoading = false;
            handler.removeCallbacks(runnable);

            if (adapter.bannerAdapterListener != null) {
                adapter.bannerAdapterListener.onBannerAdLoadFailed(index);
            }
        }
    }

    @Override
    public void onShowLandingScreen(CaulyAdView view) {
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView view) {
    }
}
