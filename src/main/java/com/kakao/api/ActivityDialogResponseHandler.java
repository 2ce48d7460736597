/*
 * Wraps a caller's handler. A successful response opens a ClientSettingDialog on the activity and
 * passes the wrapped handler to it, while a failure is relayed to that handler unchanged as
 * message code 2 with the same status and error code.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

class ActivityDialogResponseHandler extends KakaoResponseHandler {
	final Kakao kakao;
	final KakaoResponseHandler handler;
	final Activity activity;

	ActivityDialogResponseHandler(Kakao kakao, Context context, KakaoResponseHandler handler, Activity activity) {
		super(context);
		this.kakao = kakao;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	protected void onSuccess(int statusCode, int errorCode, JSONObject message) {
		new ClientSettingDialog(activity, handler).show();
	}

	@Override
	protected void onFailure(int statusCode, int errorCode, JSONObject errorMessage) {
		handler.sendMessage(Message.obtain(handler, 2, statusCode, errorCode, errorMessage));
	}
}
