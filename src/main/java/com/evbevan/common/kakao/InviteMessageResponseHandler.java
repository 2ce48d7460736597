/*
 * Callback for an invite-message request. It turns the outcome into a KakaoInviteMessageSucceed or
 * KakaoInviteMessageFail notification through C, and logs details at error level in both cases.
 */
package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.evbevan.common.C;

import org.json.JSONObject;

class InviteMessageResponseHandler extends KakaoResponseHandler {

	final KakaoMessageHandler manager;
	/**
	 * Used only as the payload of the success notification.
	 */
	final String message;
	
	InviteMessageResponseHandler(KakaoMessageHandler m, Context ctx, String msg) {
		super(ctx);
		manager = m;
		message = msg;
	}

	@Override
	protected void onSuccess(int httpStatus, int kakaoStatus, JSONObject result) {
		// onSuccess echoes the original message with the invite-success notification. onFailure sends the response
		// JSON text instead.
		C.sendMobNotification("KakaoInviteMessageSucceed", message);	
		// Logged at error level even on success, with both status codes and the response body.
		C.logError("KAKAO SEND INVITE COMPLETE **httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
	}

	@Override
	protected void onFailure(int httpStatus, int kakaoStatus, JSONObject result) {
		C.sendMobNotification("KakaoInviteMessageFail", result.toString());
		C.logError("KAKAO SEND INVITE ERROR : " + result.toString());
	}

}
