/*
 * Logs each interstitial close event with its state code and passes that same code unchanged to
 * the adapter's interstitial listener. The listener is read when the event arrives and skipped if
 * it is null.
 */
package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.interstitial.listener.InterstitialInternalListener;

class InterstitialCloseListener implements InterstitialInternalListener.CloseListener{

    final IgaworksAdapter adapter;

    InterstitialCloseListener(IgaworksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCloseEvent(int closeStateCode) {
        Logger.printInfo(Thread.currentThread(), "internal onCloseEvent : " + closeStateCode);
        if (adapter.interstitialAdapterListener != null) {
            adapter.interstitialAdapterListener.onInterstitialAdClosed(closeStateCode);
        }
    }
}
