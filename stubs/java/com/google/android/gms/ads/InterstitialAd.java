/* Stand-in for the Google Mobile Ads SDK (AdMob): plain, no network, no mediation. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** loadAd posts onAdLoaded; show() opens and closes at once. */
public class InterstitialAd {
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String id) { adUnitId = id; }
	public String getAdUnitId() { return adUnitId; }
	public void setAdListener(AdListener listener) { adListener = listener; }

	/**
	 * Every load succeeds here, even with no ad unit id; the SDK can answer onAdFailedToLoad.
	 */
	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() { return loaded; }

	public void show() {
		if (!loaded) return;
		loaded = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdOpened();
					adListener.onAdClosed();
				}
			}
		});
	}

	public String getMediationAdapterClassName() { return null; }
}
