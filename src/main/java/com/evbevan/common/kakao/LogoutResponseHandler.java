/*
 * Callback for a Kakao logout request that reports the result to C. The stored KakaoMessageHandler
 * is never read by either method, and the response body reaches only the error log.
 */
package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.evbevan.common.C;

import org.json.JSONObject;

/**
 * onSuccess sends the logout notification. onFailure only logs the error payload.
 */
class LogoutResponseHandler extends KakaoResponseHandler{
	
	final KakaoMessageHandler manager;
	
	LogoutResponseHandler(KakaoMessageHandler m, Context ctx) {
		super(ctx);
		manager = m;
	}


	@Override
	public void onSuccess(int httpStatus, int kakaoStatus, JSONObject result) {
		// Sent with an empty payload.
		C.sendMobNotification("NOTI_ON_KAKAO_LOGOUT", "");
	}

	@Override
	public void onFailure(int status, int kakaoStatus, JSONObject result) {
		C.logError("kakao logout Error : " + result);
	}
	

}
