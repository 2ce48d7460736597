/*
 * Serves IGAW SSP interstitials through AdMob mediation. requestInterstitialAd creates an
 * InterstitialAd for the AdMob placement code, registers forwarders for its load and show events,
 * and starts loading; showInterstitial then shows that ad. Only destroy and show act on the ad,
 * and both apply to the ad from the last request.
 */
package com.evbevan.omok.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.igaworks.ssp.part.interstitial.InterstitialAd;

public class IgawInterstitial implements CustomEventInterstitial {
    static final String TAG = IgawInterstitial.class.getName();
    private InterstitialAd interstitialAd;

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String code, MediationAdRequest mediationAdRequest, Bundle bundle) {
        // A non-Activity context gets an invalid-request error, and no ad is created.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Context not an Activity. Returning error!");
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            Log.e(TAG, "IgawInterstitial code: " + code);
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setPlacementId(code);
            // Two separate forwarder objects are registered, one for show events and one for load
            // events; both report to the same AdMob listener and share no state.
            interstitialAd.setInterstitialShowEventCallbackListener(new IgawInterstitialEventForwarder(listener, interstitialAd));
            interstitialAd.setInterstitialLoadEventCallbackListener(new IgawInterstitialEventForwarder(listener, interstitialAd));
            interstitialAd.loadAd();
        }
    }

    @Override
    public void showInterstitial() {
        // Does nothing if no request has created an ad yet.
        if (interstitialAd != null) {
            interstitialAd.showAd();
        }
    }
}
