package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.evbevan.common.C;

import org.json.JSONObject;

/**
 * onSuccess and onFailure map to the UnregisterSucceed and UnregisterFailed notifications. Neither passes the
 * response payload on.
 */
class UnregisterResponseHandler extends KakaoResponseHandler {
	
	final KakaoMessageHandler manager;
	
	UnregisterResponseHandler(KakaoMessageHandler m, Context ctx) {
		super(ctx);
		manager = m;
	}


	@Override
	public void onSuccess(int httpStatus, int kakaoStatus, JSONObject result) {
		C.sendMobNotification("UnregisterSucceed", "");
	}

	@Override
	public void onFailure(int status, int kakaoStatus, JSONObject result) {
		C.sendMobNotification("UnregisterFailed", "");
	}

}
