/* Stand-in for the Google Mobile Ads SDK (AdMob): plain, no network, no mediation. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A banner view; loadAd posts onAdLoaded on the main looper until destroy(). */
public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) { adSize = size; }
	public AdSize getAdSize() { return adSize; }
	public void setAdUnitId(String id) { adUnitId = id; }
	public String getAdUnitId() { return adUnitId; }
	public void setAdListener(AdListener listener) { adListener = listener; }

	/**
	 * Loads without an ad size or unit id; the SDK throws IllegalStateException.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && adListener != null) adListener.onAdLoaded();
			}
		});
	}

	public void destroy() { destroyed = true; }

	public String getMediationAdapterClassName() { return null; }
}
