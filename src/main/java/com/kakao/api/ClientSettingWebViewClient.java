/*
 * Ties WebView page events to the ClientSettingDialog's progress indicator. Each page start shows
 * it, and a finished or failed load hides it.
 */
package com.kakao.api;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the client setting dialog's progress while a page loads.
 */
class ClientSettingWebViewClient extends WebViewClient {
    final ClientSettingDialog dialog;

    ClientSettingWebViewClient(ClientSettingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        dialog.showProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.dismissProgress();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Hiding it here means a failed load also clears the indicator.
        dialog.dismissProgress();
    }
}
