/*
 * Loads IGAW SSP banners for AdMob mediation. requestBannerAd configures an IgawBannerAd with the
 * AdMob code as placement id and an IgawBannerEventForwarder that reports the result back. onPause
 * and onResume do nothing, and onDestroy only stops the ad from the last request.
 */
package com.evbevan.omok.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.part.banner.IgawBannerAd;

public class IgawBanner implements CustomEventBanner {
    static final String TAG = IgawBanner.class.getName();
    private IgawBannerAd bannerAd;

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.stopAd();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener,
                                String code, AdSize adSize, MediationAdRequest mediationAdRequest,
                                Bundle bundle) {
        // A non-Activity context is rejected with an invalid-request error, and no ad is created.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Context not an Activity. Returning error!");
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            Log.e("IGAW banner", "IGAW requestBannerAd: " + code);
            bannerAd = new IgawBannerAd(context);
            bannerAd.setPlacementId(code);
            // The adSize passed by AdMob is not read; every banner is requested at 320x50.
            bannerAd.setAdSize(com.igaworks.ssp.AdSize.BANNER_320x50);
            // The forwarder gets this same bannerAd so a successful load can hand the view to
            // AdMob.
            bannerAd.setBannerEventCallbackListener(new IgawBannerEventForwarder(listener, bannerAd, context));
            bannerAd.setAutoBgColor(true);

            // Animation is turned off and the background colour is chosen automatically before
            // loadAd starts the request.
            bannerAd.setBannerAnimType(BannerAnimType.NONE);
            bannerAd.loadAd();
        }
    }
}
