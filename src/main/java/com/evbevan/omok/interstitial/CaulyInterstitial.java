/*
 * Bridges Cauly interstitials into AdMob mediation. requestInterstitialAd builds a
 * CaulyInterstitialAd from the AdMob code, attaches a CaulyInterstitialEventForwarder and sends
 * the request from the Activity; showInterstitial later displays that same ad. All state lives in
 * one field, so show and destroy act only on the ad from the last request and do nothing before
 * any request.
 */
package com.evbevan.omok.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class CaulyInterstitial implements CustomEventInterstitial {
    static final String TAG = CaulyInterstitial.class.getName();
    private CaulyInterstitialAd interstitialAd;

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            // Destroy cancels the ad from the last request; onPause and onResume do nothing for
            // interstitials.
            interstitialAd.cancel();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener,
                                      String code, MediationAdRequest mediationAdRequest,
                                      Bundle bundle) {
        // Only an Activity can host the request; any other context gets an invalid-request error.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Context not an Activity. Returning error!");
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            Log.e("카울리전면", "앱코드" + code);
            // No option besides the app code is set on the ad info.
            CaulyAdInfo caulyAdInfo = new CaulyAdInfoBuilder(code).build();
            interstitialAd = new CaulyInterstitialAd();
            interstitialAd.setAdInfo(caulyAdInfo);
            // The listener is set before the request is sent so the load result reaches AdMob.
            interstitialAd.setInterstialAdListener(new CaulyInterstitialEventForwarder(listener, interstitialAd));
            // The cast holds because of the Activity check above.
            interstitialAd.requestInterstitialAd((Activity) context);
        }
    }

    @Override
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
