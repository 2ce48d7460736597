package com.kakao.adfit.ads;

/**
 * Banner ad callbacks. Failure codes: 202 network error, 301 invalid request, 302 no fill.
 */
public interface AdListener {
    void onAdLoaded();

    /**
     * BannerAdView reports only 202 and 301, always posted to the main thread.
     */
    void onAdFailed(int errorCode);

    void onAdClicked();
}
