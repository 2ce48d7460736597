/*
 * Turns AdFit banner callbacks for one request into AdMob custom-event banner calls. Clicks pass
 * straight through, a successful load reports the banner view stored at construction, and failures
 * are mapped to AdMob error codes.
 */
package com.evbevan.omok.banner;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdfitBannerEventForwarder implements AdListener {
    private CustomEventBannerListener listener;
    private BannerAdView bannerView;

    public AdfitBannerEventForwarder(CustomEventBannerListener listener, BannerAdView bannerView) {
        this.listener = listener;
        this.bannerView = bannerView;
    }

    @Override
    public void onAdClicked() {
        listener.onAdClicked();
    }

    @Override
    public void onAdFailed(int errorCode) {
        // Only 202, 301 and 302 have their own mapping; any other code, e.g. 999, reports an
        // internal error. The raw code is logged first in every case.
        Log.w("admob", "adf:" + errorCode);
        // Map AdFit error codes to AdMob error codes
        switch (errorCode) {
            case 202:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                break;
            case 301:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                break;
            case 302:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                break;
            default:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                break;
        }
    }

    @Override
    public void onAdLoaded() {
        // The view given at construction is the one AdMob receives to display.
        listener.onAdLoaded(bannerView);
    }
}
