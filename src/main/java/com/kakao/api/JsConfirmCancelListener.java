/*
 * Cancels the pending JavaScript confirm result when the negative button is pressed, so the page's
 * confirm call returns false; chromeClient is not read.
 */
package com.kakao.api;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Cancel Listener for JS confirm dialog.
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	final KakaoAccountWebDialog.ChromeClient chromeClient;
	final JsResult result;

	JsConfirmCancelListener(KakaoAccountWebDialog.ChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
