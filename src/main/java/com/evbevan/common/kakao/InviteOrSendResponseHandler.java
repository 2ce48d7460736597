/*
 * Callback shared by invite and plain message sends; isInvite only picks which notification names
 * are used. Success carries the stored message text, and failure carries the Kakao status code as
 * a decimal string.
 */
package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.evbevan.common.C;

import org.json.JSONObject;

class InviteOrSendResponseHandler extends KakaoResponseHandler{

	final KakaoMessageHandler manager;
	final boolean isInvite;
	final String message;
	
	InviteOrSendResponseHandler(KakaoMessageHandler m, Context ctx, boolean isInvite, String msg) {
		super(ctx);
		manager = m;
		this.isInvite = isInvite;
		this.message = msg;
	}
	
	@Override
	public void onSuccess(int httpStatus, int kakaoStatus, JSONObject result) {
		String msg;
		String noti;
		if(isInvite) {
			msg = message;
			noti = "KakaoInviteMessageSucceed";
		} else {
			msg = message;
			noti = "KakaoSendMessageSucceed";
		}
		C.sendMobNotification(noti, msg);
	}

	@Override
	public void onFailure(int status, int kakaoStatus, JSONObject result) {
		String msg;
		String noti;
		if(isInvite) {
			msg = "" + kakaoStatus;
			noti = "KakaoInviteMessageFail";
		} else {
			msg = "" + kakaoStatus;
			noti = "KakaoSendMessageFail";
		}
		C.sendMobNotification(noti, msg);
	}

}
