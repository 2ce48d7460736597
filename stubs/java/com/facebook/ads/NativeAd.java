// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a native ad request. This
// stand-in has no inventory: every request ends in onError with code 1001 (no fill).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd(final NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NativeAd.this, new AdError(1001, "No fill for " + placementId));
            }
        });
    }
}
