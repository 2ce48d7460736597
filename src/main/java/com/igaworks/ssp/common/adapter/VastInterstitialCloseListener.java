/*
 * Logs a VAST interstitial close and tells the adapter's interstitial listener, if one is set,
 * that the ad closed. The incoming close state code is dropped, and 0 is always passed instead.
 */
package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.interstitial.listener.InterstitialInternalListener;

class VastInterstitialCloseListener implements InterstitialInternalListener.CloseListener{

    final IgaworksAdapter adapter;

    VastInterstitialCloseListener(IgaworksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCloseEvent(int closeStateCode) {
        Logger.printInfo(Thread.currentThread(), "vast interstitial internal onCloseEvent");
        if (adapter.interstitialAdapterListener != null) {
            adapter.interstitialAdapterListener.onInterstitialAdClosed(0);
        }
    }
}
