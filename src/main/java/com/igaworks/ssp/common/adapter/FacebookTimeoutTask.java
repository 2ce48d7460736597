/*
 * Runnable that, when run while the adapter is still loading, logs a timeout with the network name
 * and reports a banner load failure for its slot index. If loading has already finished, it does
 * nothing.
 */
package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.log.Logger;

/** 페이스북 광고 요청 시간 초과 체크 */
class FacebookTimeoutTask implements Runnable {
    final FacebookAudienceNetworkAdapter adapter;
    final int index;

    FacebookTimeoutTask(FacebookAudienceNetworkAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void run() {
        // The loading flag is only read here, not cleared.
        if (this.adapter.isLoading) {
            Logger.printError(Thread.currentThread(), String.format("Time out in : %s", this.adapter.getNetworkName()));
            if (this.adapter.bannerAdapterListener != null)
                this.adapter.bannerAdapterListener.onBannerAdLoadFailed(index);
        }
    }
}
