package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.log.Logger;

/** 광고 요청 시간 초과 체크 */
class IgaworksTimeoutTask implements Runnable {
    final IgaworksAdapter adapter;
    final int index;


    IgaworksTimeoutTask(IgaworksAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void run() {
        // Fails the request only while the adapter is still loading; a load that already finished
        // makes this a no-op. isLoading is not reset here.
        if (adapter.isLoading) {
            Logger.printError(Thread.currentThread(), String.format("Time out in : %s", adapter.getNetworkName()));
            if (adapter.bannerAdapterListener != null) {
                adapter.bannerAdapterListener.onBannerAdLoadFailed(index);
            }
        }
    }
}
