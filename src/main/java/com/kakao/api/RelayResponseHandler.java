/*
 * Forwards a response to a wrapped handler. onStart is passed straight through, and success and
 * failure are relayed as messages 1 and 2. On success it first logs out through TokenStore, so the
 * tokens are cleared before the caller hears of it.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

class RelayResponseHandler extends KakaoResponseHandler {
	final Kakao kakao;
	final KakaoResponseHandler handler;

	RelayResponseHandler(Kakao kakao, Context context, KakaoResponseHandler handler) {
		super(context);
		this.kakao = kakao;
		this.handler = handler;
	}

	@Override
	public void onStart() {
		super.onStart();
		handler.onStart();
	}

	@Override
	protected void onSuccess(int statusCode, int errorCode, JSONObject message) {
		TokenStore.getInstance().logout();
		handler.sendMessage(Message.obtain(handler, 1, statusCode, errorCode, message));
	}

	@Override
	public void onFailure(int statusCode, int errorCode, JSONObject errorMessage) {
		handler.sendMessage(Message.obtain(handler, 2, statusCode, errorCode, errorMessage));
	}
}
