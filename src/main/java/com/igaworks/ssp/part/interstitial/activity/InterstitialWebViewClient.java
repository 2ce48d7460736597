package com.igaworks.ssp.part.interstitial.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A link followed inside the ad counts as a click and opens outside the ad. */
class InterstitialWebViewClient extends WebViewClient {
	final IGAWInterstitialActivity activity;

	InterstitialWebViewClient(IGAWInterstitialActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every link followed counts as a click, reported before the link is opened.
		activity.reportClickUrls();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		// Returning true stops the web view from loading the URL itself.
		return true;
	}
}
