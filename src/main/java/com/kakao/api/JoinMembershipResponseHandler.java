/*
 * Handles the join-membership request sent from the agreement result. It only logs success, or the
 * failure's status, error code and message, and it never messages the caller's handler.
 */
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

class JoinMembershipResponseHandler extends KakaoResponseHandler {
	final AgreementResultReceiver receiver;

	JoinMembershipResponseHandler(AgreementResultReceiver receiver, Context context) {
		super(context);
		this.receiver = receiver;
	}

	@Override
	protected void onSuccess(int statusCode, int errorCode, JSONObject message) {
		Logger.getInstance().d("joinMemberShip Success");
	}

	@Override
	protected void onFailure(int statusCode, int errorCode, JSONObject errorMessage) {
		Logger.getInstance().d("joinMemberShip Failure : " + statusCode + ", " + errorCode + ", " + errorMessage);
	}
}
