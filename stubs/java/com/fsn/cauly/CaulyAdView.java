// Stand-in for the Cauly ads SDK (com.fsn.cauly): a banner view that fills every request once its
// listener is set. It shows a plain coloured box with the app code; nothing is fetched.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CaulyAdView extends RelativeLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private boolean destroyed;
    private boolean paused;

    public CaulyAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x20, 0x60, 0xC0));
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setAdViewListener(final CaulyAdViewListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed)
                    return;
                if (adInfo == null || adInfo.appCode == null || adInfo.appCode.isEmpty()) {
                    listener.onFailedToReceiveAd(CaulyAdView.this, 400, "no app code");
                    return;
                }
                TextView label = new TextView(getContext());
                label.setText("Cauly " + adInfo.appCode);
                removeAllViews();
                addView(label);
                listener.onReceiveAd(CaulyAdView.this, true);
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
