package com.igaworks.ssp.part.interstitial.activity;

import android.webkit.WebView;

import com.igaworks.ssp.common.util.ResourceUtil;

/** Stops and frees the ad's web view after the window is gone. */
class DetachedFromWindowTask implements Runnable {
	final IGAWInterstitialActivity activity;

	DetachedFromWindowTask(IGAWInterstitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Looked up by resource name at run time. This is null when the layout has no such view.
		WebView webView = (WebView) activity.findViewById(ResourceUtil.getId(activity, "interstitial_web", "id"));
		if (webView != null) {
			// Stops any load in flight before the view is destroyed. The view cannot be used after
			// destroy.
			webView.stopLoading();
			webView.destroy();
		}
	}
}
