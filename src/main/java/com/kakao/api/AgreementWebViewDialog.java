/*
 * This is a full-screen dialog with a back button above a WebView. onCreate builds the layout and
 * loads the agreement page, and the inner WebViewClient watches navigation. The client ends the
 * dialog when it intercepts a URL with host "agreement" or when a load error occurs, sending one
 * result to the receiver before dismiss(). It shows the back button only while the WebView has
 * history.
 */
package com.kakao.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Shows the agreement page. The page ends by loading a URL whose host is "agreement"; its query
 * goes to the receiver as result 0 under "key.params". A load error gives result 1.
 */
class AgreementWebViewDialog extends Dialog {
	/**
	 * These are null until onCreate runs.
	 */
	WebView webView;
	View backButton;
	private final String url;
	private final ResultReceiver receiver;

	AgreementWebViewDialog(Activity activity, String query, ResultReceiver receiver) {
		super(activity, android.R.style.Theme_Black_NoTitleBar);
		// The query is appended as given, with no encoding here, so it must already be
		// URL-encoded.
		this.url = UrlBuilder.getAuthServerUrl("/apps/agreement.html") + "?" + query;
		this.receiver = receiver;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);

		Button back = new Button(getContext());
		back.setText("<");
		// INVISIBLE keeps the button's space, so the WebView does not shift when the button
		// appears.
		back.setVisibility(View.INVISIBLE);
		back.setOnClickListener(new AgreementBackClickListener(this));
		backButton = back;
		layout.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AgreementWebViewClient());
		// Height 0 with weight 1 makes the WebView fill all the space below the button.
		layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(layout);
		webView.loadUrl(url);
	}

	private class AgreementWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			// The host must match exactly and is case-sensitive; a URL without a host gives null
			// and does not match.
			if ("agreement".equals(uri.getHost())) {
				Bundle result = new Bundle();
				// The query keeps its percent-encoding, so a query a=1&b=2 arrives as that string;
				// it is null when the URL has no query.
				result.putString("key.params", uri.getEncodedQuery());
				receiver.send(0, result);
				dismiss();
				// Returning true stops the WebView from loading the agreement URL itself.
				return true;
			}
			// False lets the WebView load every other URL, so ordinary links stay inside the
			// dialog.
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This runs after each finished page, including pages reached by going back.
			backButton.setVisibility(view.canGoBack() ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Logger.getInstance().e(new GameWebViewException(errorCode, description, failingUrl));
			// The error result carries a null Bundle, so the receiver gets no data with result 1.
			receiver.send(1, null);
			dismiss();
		}
	}
}
