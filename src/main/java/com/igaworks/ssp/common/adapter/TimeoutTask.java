package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.log.Logger;

/**
 * Timeout for the banner load at index; posted with a delay and removed when the load finishes.
 */
class TimeoutTask implements Runnable {
    final MezzoMediaAdapter adapter;
    final  int index;
    TimeoutTask(MezzoMediaAdapter adapter, int index){
        this.adapter = adapter;
        this.index = index;
    }
    // Reports a load failure if the ad is still loading when the timeout fires.
    @Override
    public void run() {
        if(adapter.isLoading){
            Logger.printError(Thread.currentThread(), String.format("Time out in : %s", adapter.getNetworkName()));
            if(adapter.bannerAdapterListener != null)
                adapter.bannerAdapterListener.onBannerAdLoadFailed(index);
        }
    }
}
