package com.igaworks.ssp.common.adapter;

import android.content.Context;

import com.igaworks.ssp.common.model.AdConfig;
import com.igaworks.ssp.part.banner.IgawBannerAd;

/** Mezzo Media mediation. Its listener reports nothing back, so a banner request ends with the timeout. */
public class MezzoMediaAdapter extends AdNetworkAdapter {
    MezzoAdListener adListener;

    @Override
    public String getNetworkName() {
        return "MEZZO";
    }

    @Override
    public void loadBannerAd(Context context, IgawBannerAd bannerAd, AdConfig config, int index) {
        isLoading = true;
        adListener = new MezzoAdListener(this);
        // TimeoutTask receives this adapter and index and runs 5 s later on the main thread.
        handler.postDelayed(new TimeoutTask(this, index), LOAD_TIMEOUT_MS);
    }
}
