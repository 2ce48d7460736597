/*
 * Confirms the pending JavaScript alert result when OK is pressed, letting the page's script
 * continue; the chromeClient field is not read.
 */
package com.kakao.api;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * OK Listener for JS alert dialog.
 */
class JsAlertOkListener implements DialogInterface.OnClickListener {
	final KakaoAccountWebDialog.ChromeClient chromeClient;
	final JsResult result;

	JsAlertOkListener(KakaoAccountWebDialog.ChromeClient chromeClient, JsResult result) {
		this.chromeClient = chromeClient;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
