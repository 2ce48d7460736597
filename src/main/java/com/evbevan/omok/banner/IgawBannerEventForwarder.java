/*
 * Relays IGAW SSP banner results for one request to AdMob. A success passes the banner view to
 * onAdLoaded and logs which network filled it, and a failure is turned into an AdMob error code.
 */
package com.evbevan.omok.banner;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class IgawBannerEventForwarder implements IBannerEventCallbackListener {
    private CustomEventBannerListener listener;
    private IgawBannerAd bannerAd;
    private Context context;
    public IgawBannerEventForwarder(CustomEventBannerListener listener, IgawBannerAd bannerAd, Context context) {
        this.listener = listener;
        this.bannerAd = bannerAd;
        this.context = context;
    }

    @Override
    public void OnBannerAdReceiveFailed(SSPErrorCode errorCode) {
        Log.e("IgawBanner", "Fail Loading Banner Ad, ResultCode : " + errorCode.getErrorCode()
                + ", ResultMsg : " + errorCode.getErrorMessage());
        // Map IGAW SSP error codes to AdMob error codes
        switch (errorCode.getErrorCode()) {
            case 1000:
            case 2000:
            case 2030:
            case 3300:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                break;
            case SSPErrorCode.NETWORK_ERROR:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
                break;
            case SSPErrorCode.NO_AD:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                break;
            case SSPErrorCode.INTERNAL_ERROR:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                break;
            // Codes not listed report no fill.
            default:
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                break;
        }
    }

    @Override
    public void OnBannerAdReceiveSuccess() {
        // AdMob receives the same IgawBannerAd that the request configured; getCurrentNetwork is
        // read only for the log line.
        listener.onAdLoaded(bannerAd);
        Log.e("IgawBanner", "320x50 bannerAdView.getCurrentNetwork() : " + bannerAd.getCurrentNetwork());
    }
}
