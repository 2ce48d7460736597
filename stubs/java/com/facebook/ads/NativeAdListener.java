// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);
}
