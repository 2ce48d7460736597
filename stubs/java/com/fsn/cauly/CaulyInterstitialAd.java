// Stand-in for the Cauly ads SDK (com.fsn.cauly): an interstitial that fills every request with an
// app code and, when shown, is closed at once (there is no ad screen).
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CaulyInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private CaulyInterstitialAdListener listener;
    private boolean cancelled;
    private boolean received;

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is unused here, and the fill depends only on a set app code; the Cauly SDK
     * instead requests an ad over the network.
     */
    public void requestInterstitialAd(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || listener == null)
                    return;
                if (adInfo == null || adInfo.appCode == null || adInfo.appCode.isEmpty()) {
                    listener.onFailedToReceiveInterstitialAd(CaulyInterstitialAd.this, 400, "no app code");
                    return;
                }
                received = true;
                listener.onReceiveInterstitialAd(CaulyInterstitialAd.this, true);
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled && received && listener != null)
                    listener.onClosedInterstitialAd(CaulyInterstitialAd.this);
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
