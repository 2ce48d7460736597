/*
 * Lets AdMob mediation load a banner from the AdFit SDK. requestBannerAd builds a BannerAdView,
 * attaches an AdfitBannerEventForwarder as its listener and starts the load, and the forwarder
 * later hands that view back to AdMob. onPause, onResume and onDestroy act on whichever view the
 * last request created, and do nothing before a request or after destroy because the field is null
 * then.
 */
package com.evbevan.omok.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.kakao.adfit.ads.ba.BannerAdView;

public class AdfitBanner implements CustomEventBanner {
    static final String TAG = AdfitBanner.class.getName();
    /**
     * Set by each requestBannerAd call that passes the Activity check, and cleared by onDestroy.
     */
    protected BannerAdView bannerView;

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy");
        if (bannerView != null) {
            bannerView.destroy();
            // Nulling the field turns later pause, resume and destroy calls into no-ops.
            bannerView = null;
        }
    }

    @Override
    public void onPause() {
        Log.w(TAG, "onPause");
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        Log.w(TAG, "onResume");
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener,
                                String code, AdSize adSize, MediationAdRequest mediationAdRequest,
                                Bundle bundle) {
        // A non-Activity context fails at once with an invalid-request error and leaves bannerView
        // unchanged.
        if (!(context instanceof Activity)) {
            Log.w(TAG, "Context not an Activity. Returning error!");
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        bannerView = new BannerAdView(context);
        // Only on API 19 is the view switched to software rendering; every other version keeps the
        // default layer type.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            bannerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(layoutParams);
        // The forwarder keeps this view so its onAdLoaded can pass the view to AdMob.
        AdfitBannerEventForwarder adListener = new AdfitBannerEventForwarder(listener, bannerView);
        bannerView.setAdListener(adListener);
        // The AdMob code string becomes the AdFit client id, and the listener is set before loadAd
        // so the result reaches the forwarder.
        bannerView.setClientId(code);
        bannerView.loadAd();
    }
}
