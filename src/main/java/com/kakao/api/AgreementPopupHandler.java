/*
 * Decides from the body's agreementPopup field whether the agreement popup is needed. A value of n
 * records the current time under key_agreement and reports success at once with status 200 and no
 * payload. Any other value posts an AgreementDialogTask to Kakao.handler to show the popup, and a
 * plain failure is relayed unchanged.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class AgreementPopupHandler extends KakaoResponseHandler {
	final Kakao kakao;
	final KakaoResponseHandler handler;
	final Activity activity;

	AgreementPopupHandler(Kakao kakao, Context context, KakaoResponseHandler handler, Activity activity) {
		super(context);
		this.kakao = kakao;
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	protected void onSuccess(final int status, final int errorCode, final JSONObject body) {
		Logger.getInstance().d(body.toString());
		try {
			if (body.getString("agreementPopup").equals("n")) {
				PreferenceStore.getInstance().setLong("key_agreement", System.currentTimeMillis());
				handler.sendMessage(Message.obtain(handler, 1, 200, 0, null));
				return;
			}
		} catch (JSONException e) {
			// A body without an agreementPopup field lands here and is reported as a failure that
			// carries the body itself.
			handler.sendMessage(Message.obtain(handler, 2, status, errorCode, body));
			return;
		}
		Kakao.handler.post(new AgreementDialogTask(this, body, status, errorCode));
	}

	@Override
	protected void onFailure(int status, int errorCode, JSONObject errorMessage) {
		handler.sendMessage(Message.obtain(handler, 2, status, errorCode, errorMessage));
	}
}
