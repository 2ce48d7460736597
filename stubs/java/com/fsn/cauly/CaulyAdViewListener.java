// Stand-in for the Cauly ads SDK (com.fsn.cauly): banner result callbacks.
package com.fsn.cauly;

public interface CaulyAdViewListener {
    void onReceiveAd(CaulyAdView view, boolean isChargeableAd);

    void onFailedToReceiveAd(CaulyAdView view, int errorCode, String errorMessage);

    void onShowLandingScreen(CaulyAdView view);

    void onCloseLandingScreen(CaulyAdView view);
}
