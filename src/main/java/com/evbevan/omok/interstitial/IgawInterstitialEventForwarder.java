/*
 * Relays IGAW interstitial load and show events to one AdMob interstitial listener; the request
 * registers separate instances as the load and the show listener. Loaded, opened and closed pass
 * straight through, while both failure callbacks are reported as load failures with a fixed code.
 */
package com.evbevan.omok.interstitial;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.InterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public class IgawInterstitialEventForwarder implements IInterstitialLoadEventCallbackListener, IInterstitialShowEventCallbackListener, IInterstitialEventCallbackListener {
    private CustomEventInterstitialListener listener;
    private InterstitialAd interstitialAd;

    public IgawInterstitialEventForwarder(CustomEventInterstitialListener listener, InterstitialAd interstitialAd) {
        this.listener = listener;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void OnInterstitialClosed(int closeEvent) {
        Log.e("IgawInterstitial", "OnInterstitialClosed");
        listener.onAdClosed();
    }

    @Override
    public void OnInterstitialLoaded() {
        Log.e("IgawInterstitial", "OnInterstitialLoaded");
        listener.onAdLoaded();
    }

    @Override
    public void OnInterstitialOpenFailed(SSPErrorCode errorCode) {
        Log.e("IgawInterstitial", "OnInterstitialOpenFailed interstitial Ad, ResultCode : " + errorCode.getErrorCode() + ", ResultMsg : " + errorCode.getErrorMessage());
        // A failure to open the ad is also reported through onAdFailedToLoad, always as no fill,
        // whatever the SSP code.
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }

    @Override
    public void OnInterstitialOpened() {
        Log.e("IgawInterstitial", "OnInterstitialOpened");
        listener.onAdOpened();
    }

    @Override
    public void OnInterstitialReceiveFailed(SSPErrorCode errorCode) {
        Log.e("IgawInterstitial", "OnInterstitialReceiveFailed interstitial Ad, ResultCode : " + errorCode.getErrorCode() + ", ResultMsg : " + errorCode.getErrorMessage());
        // Any receive failure, e.g. no ad, is reported as a network error; the SSP code and
        // message go only to the log.
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
    }
}
