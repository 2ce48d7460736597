/*
 * Runs with the Cauly banner listener it holds, and reads both the ad view and the IgawBannerAd
 * through it.
 */
package com.igaworks.ssp.common.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Gives the banner the colour of the ad's pixel at (1,1), then shows the banner again whatever
 * happens.
 */
class AutoBgColorTask implements Runnable {
    final CaulyBannerListener listener;

    AutoBgColorTask(CaulyBannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            View adView = listener.adapter.adView;
            // A view one pixel wide or tall has no pixel (1,1), so sampling is skipped and only
            // the visibility step runs.
            if (adView.getWidth() > 1 && adView.getHeight() > 1) {
                Bitmap bitmap = Bitmap.createBitmap(adView.getWidth(), adView.getHeight(), Bitmap.Config.ARGB_8888);
                adView.draw(new Canvas(bitmap));
                // A drawing failure is swallowed, so the finally step still shows the banner.
                listener.bannerAd.setBackgroundColor(bitmap.getPixel(1, 1));
            }
        } catch (Exception e) {
        } finally {
            listener.bannerAd.setVisibility(View.VISIBLE);
        }
    }
}
