/*
 * Web chrome client for the interstitial's web view; it watches load progress and hides the
 * progress bar it was given.
 */
package com.igaworks.ssp.part.interstitial.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** Hides the progress bar once the page has loaded. */
class InterstitialWebChromeClient extends WebChromeClient {
	final IGAWInterstitialActivity activity;
	final ProgressBar progressBar;

	InterstitialWebChromeClient(IGAWInterstitialActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// Once progress reaches 100 the bar is hidden, and nothing here shows it again for later
		// loads.
		if (newProgress >= 100)
			progressBar.setVisibility(View.GONE);
	}
}
