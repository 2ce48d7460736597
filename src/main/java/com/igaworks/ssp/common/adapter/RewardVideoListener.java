/*
 * Relays playback events for one video ad to the adapter's video listener, which is looked up at
 * each event and skipped when null. Completion passes the reward type and amount from the stored
 * AdData, and close passes no data.
 */
package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.model.AdData;
import com.igaworks.ssp.common.util.log.Logger;
import com.igaworks.ssp.part.video.listener.VideoInternalListener;

class RewardVideoListener implements VideoInternalListener.PlaybackListener{
    final AdData videoAd;
    final IgaworksAdapter adapter;

    RewardVideoListener(IgaworksAdapter adapter, AdData videoAd) {
        this.adapter = adapter;
        this.videoAd = videoAd;
    }

    @Override
    public void onPlayCompleted() {
        Logger.printInfo(Thread.currentThread(), "showRewardVideoAd internal onPlayCompleted");
        if (adapter.videoAdapterListener != null) {
            // The reward getters are called only here, so the values are read at completion time
            // and not when the listener was built.
            adapter.videoAdapterListener.onVideoPlayCompleted(videoAd.getRewardType(), videoAd.getRewardAmount());
        }
    }

    @Override
    public void onCloseEvent() {
        Logger.printInfo(Thread.currentThread(), "showRewardVideoAd internal onCloseEvent");
        if (adapter.videoAdapterListener != null) {
            adapter.videoAdapterListener.onVideoAdClosed();
        }
    }
}
