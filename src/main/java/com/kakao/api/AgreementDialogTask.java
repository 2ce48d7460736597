/*
 * Builds and shows the agreement web dialog for a popup response. The response body becomes a
 * query string for an AgreementWebViewDialog, whose result goes to an AgreementResultReceiver
 * running on Kakao.handler. The dialog itself is shown on the activity's UI thread.
 */
package com.kakao.api;

import android.os.Message;

import org.json.JSONObject;

class AgreementDialogTask implements Runnable  {
	final AgreementPopupHandler popupHandler;
	final JSONObject body;
	final int status;
	final int errorCode;

	AgreementDialogTask(AgreementPopupHandler popupHandler, JSONObject body, int status, int errorCode) {
		this.popupHandler = popupHandler;
		this.body = body;
		this.status = status;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		try {
			AgreementResultReceiver resultReceiver = new AgreementResultReceiver(this, Kakao.handler);
			String query = ApiUtils.buildQueryString(body);
			AgreementWebViewDialog dialog = new AgreementWebViewDialog(popupHandler.activity, query, resultReceiver);
			popupHandler.activity.runOnUiThread(new ShowDialogRunnable(this, dialog));
		} catch (Exception e) {
			// Any failure while building is logged and reported to the caller's handler as code 2,
			// keeping the original status and error code with the exception as payload.
			Logger.getInstance().d(e);
			popupHandler.handler.sendMessage(Message.obtain(popupHandler.handler, 2, status, errorCode, e));
		}
	}
}
