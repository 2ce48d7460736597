/*
 * Handles the Kakao login result for LoginActivity. Success posts READY_KAKAO_LOGIN through
 * C.sendMobNotification, and failure only logs. Both paths end by calling activity.finishLogin().
 */
package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.kakao.api.Logger;
import com.evbevan.common.C;

import org.json.JSONObject;

class LoginResponseHandler extends KakaoResponseHandler
{

	final LoginActivity activity;

	LoginResponseHandler(LoginActivity loginActivity, Context context)
	{
		super(context);
		activity = loginActivity;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onSuccess(int httpStatus, int kakaoStatus, JSONObject result)
	{
		C.sendMobNotification("READY_KAKAO_LOGIN", "");
		activity.finishLogin();
	}

	@Override
	public void onFailure(int httpStatus, int kakaoStatus, JSONObject result)
	{
		Logger.getInstance().d("kakao login cancel.");
		// finishLogin also runs on failure, so the login screen is closed even when login does not
		// succeed.
		activity.finishLogin();
	}
}
