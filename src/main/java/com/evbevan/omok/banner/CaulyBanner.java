/*
 * Serves Cauly banners through AdMob mediation and acts as both the custom event and the Cauly
 * view listener. requestBannerAd needs a host layout from C.adLayout; it adds a new CaulyAdView to
 * that layout and pauses it. Later the Cauly callbacks detach the view again and report either the
 * loaded view or a mapped error to the stored AdMob listener. The container, view and listener
 * fields are shared between the request and the callbacks, so the callbacks rely on a request
 * having set them first.
 */
package com.evbevan.omok.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyAdView;
import com.fsn.cauly.CaulyAdViewListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.evbevan.common.C;

public class CaulyBanner implements CustomEventBanner, CaulyAdViewListener {
    /**
     * Replaced on each request; after onDestroy it is null, which makes pause and resume no-ops.
     */
    private CaulyAdView adView = null;
    private Activity activity = null;
    /**
     * Saved by requestBannerAd because the Cauly callbacks have no other way to reach AdMob.
     */
    private CustomEventBannerListener listener;
    /**
     * Taken from C.adLayout at request time; onDestroy and both result callbacks remove the view
     * from it.
     */
    private ViewGroup container = null;

    @Override
    public void onDestroy() {
        Log.e("CaulyBanner", "onDestroy");
        if (adView != null) {
            adView.destroy();
            // The view is detached from the same container it was added to, so this relies on a
            // prior request having set container.
            container.removeView(adView);
            adView = null;
        }
    }

    @Override
    public void onPause() {
        Log.e("CaulyBanner", "onPause");

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        Log.e("CaulyBanner", "onResume");
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener,
                                String code, AdSize adSize,
                                MediationAdRequest mediationAdRequest,
                                Bundle bundle) {

        Log.e("CaulyBanner", "caulyAdView requestBannerAd");
        // Without a host layout the view cannot be attached, so the request fails with an internal
        // error before anything else runs.
        container = C.adLayout;
        if (container == null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            return;
        }

        // A non-Activity context, like an exception inside the try block, falls through to the
        // invalid-request error at the end of the method.
        if (!(context instanceof Activity)) {
            Log.e("CaulyBanner", "Context not an Activity. Returning error!");
        } else {
            try {
                this.listener = listener;
                activity = (Activity) context;
                // A view left from an earlier request is destroyed and emptied before a new one
                // replaces it.
                if (adView != null) {
                    Log.e("CaulyBanner", "caulyAdView null onDestroy");
                    adView.destroy();
                    adView.removeAllViews();
                }

                // The AdMob code becomes the Cauly app code; the banner uses a top-slide effect
                // and a fixed height.
                CaulyAdInfo adInfo = new CaulyAdInfoBuilder(code).effect("TopSlide").bannerHeight("Fixed").build();
                adView = new CaulyAdView(context);
                adView.setAdInfo(adInfo);
                adView.setAdViewListener(this);
                container.addView(adView);

                // Returning here skips the failure report below; the outcome arrives later through
                // onReceiveAd or onFailedToReceiveAd.
                adView.pause();
                return;
            } catch (Exception e) {
            }
        }
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
    }

    @Override
    public void onCloseLandingScreen(CaulyAdView view) {

    }

    @Override
    public void onFailedToReceiveAd(CaulyAdView view, int errorCode, String errorMsg) {
        Log.e("CaulyBanner", "onFailedToReceiveAd error-=-=-=-=-: " + errorCode + "  String " + errorMsg);

        // Codes 100 and 200 map to no fill, 400 and -200 to invalid request, and 500, -100 and any
        // other value to internal error. After reporting, the view is detached from the container.
        if (errorCode == 100 || errorCode == 200) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        } else if (errorCode == 400) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else if (errorCode == 500) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        } else if (errorCode == -100) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        } else if (errorCode == -200) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
        container.removeView(adView);
    }

    @Override
    public void onReceiveAd(CaulyAdView view, boolean isChargeableAd) {
        try {
            Log.e("CaulyBanner", "onReceiveAd removeView");
            // An Android view can have only one parent, so the view is detached from the container
            // before AdMob receives it.
            container.removeView(adView);
            try {
                if (adView != null) {
                    Log.e("CaulyBanner", "onReceiveAd onAdLoaded");
                    listener.onAdLoaded(adView);
                }
            } catch(Exception e) {
                // An exception from onAdLoaded is reported as no fill; an exception earlier in the
                // outer block, such as a null container, is reported as an internal error.
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                Log.e("CaulyBanner", "onReceiveAd Exception ERROR_CODE_NO_FILL ");
                container.removeView(adView);
            }
        } catch(Exception e) {
            Log.e("CaulyBanner", "onReceiveAd Exception");
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            container.removeView(adView);
        }
    }

    @Override
    public void onShowLandingScreen(CaulyAdView view) {

    }
}
