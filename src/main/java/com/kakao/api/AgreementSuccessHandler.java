/*
 * Final step of the agreement flow. A successful sendAgreement reports success to the original
 * caller's handler and stamps key_agreement with the current time, the same record
 * AgreementPopupHandler makes when no popup is needed. A failure is relayed unchanged.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

class AgreementSuccessHandler extends KakaoResponseHandler {
	final AgreementResultReceiver receiver;

	AgreementSuccessHandler(AgreementResultReceiver receiver, Context context) {
		super(context);
		this.receiver = receiver;
	}

	@Override
	protected void onSuccess(int statusCode, int errorCode, JSONObject message) {
		KakaoResponseHandler agreeHandler = receiver.dialogTask.popupHandler.handler;
		agreeHandler.sendMessage(Message.obtain(agreeHandler, 1, 200, 0, message));
		PreferenceStore.getInstance().setLong("key_agreement", System.currentTimeMillis());
	}

	@Override
	protected void onFailure(int statusCode, int errorCode, JSONObject errorMessage) {
		KakaoResponseHandler agreeHandler = receiver.dialogTask.popupHandler.handler;
		agreeHandler.sendMessage(Message.obtain(agreeHandler, 2, statusCode, errorCode, errorMessage));
	}
}
