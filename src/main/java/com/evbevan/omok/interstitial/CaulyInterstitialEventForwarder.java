/*
 * Turns Cauly interstitial callbacks into AdMob custom-event interstitial calls one for one.
 * Received, closed and leave events pass straight through, and any failure is reported to AdMob as
 * no fill.
 */
package com.evbevan.omok.interstitial;

import android.util.Log;

import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class CaulyInterstitialEventForwarder implements CaulyInterstitialAdListener {
    private CustomEventInterstitialListener listener;
    private CaulyInterstitialAd interstitialAd;

    public CaulyInterstitialEventForwarder(CustomEventInterstitialListener listener, CaulyInterstitialAd interstitialAd) {
        this.listener = listener;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onClosedInterstitialAd(CaulyInterstitialAd ad) {
        listener.onAdClosed();
    }

    @Override
    public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd ad, int errorCode, String errorMsg) {
        // Every Cauly error code, e.g. a network failure, becomes no fill; the raw code and
        // message appear only in the log.
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        Log.e("CAULY", "Interstitial onFailedToReceiveInterstitialAd - error: " + errorCode + "  String: " + errorMsg);
    }

    @Override
    public void onLeaveInterstitialAd(CaulyInterstitialAd ad) {
        listener.onAdLeftApplication();
    }

    @Override
    public void onReceiveInterstitialAd(CaulyInterstitialAd ad, boolean isChargeableAd) {
        // The chargeable flag is not passed on; AdMob is told only that the ad loaded.
        listener.onAdLoaded();
    }
}
