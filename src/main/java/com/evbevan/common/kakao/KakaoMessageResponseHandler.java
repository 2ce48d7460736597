/*
 * Reports the result of a message send started from KakaoMessageActivity through
 * C.sendMobNotification. The event name depends on activity.isInvite. Success reports the
 * activity's targetId, and failure reports the Kakao status code. The activity is finished on both
 * paths.
 */
package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.evbevan.common.C;

import org.json.JSONObject;

class KakaoMessageResponseHandler extends KakaoResponseHandler
{
	final KakaoMessageActivity activity;

	KakaoMessageResponseHandler(KakaoMessageActivity messageActivity, Context context)
	{
		super(context);
		activity = messageActivity;
	}

	@Override
	public void onSuccess(int httpStatus, int kakaoStatus, JSONObject result)
	{
		if (activity.isInvite)
			C.sendMobNotification("KakaoInviteMessageSucceed", activity.targetId);
		else
			C.sendMobNotification("KakaoSendMessageSucceed", activity.targetId);
		// Finishing here and in onFailure closes the activity once the result has been reported.
		activity.finish();
	}

	@Override
	public void onFailure(int httpStatus, int kakaoStatus, JSONObject result)
	{
		// Failure carries the Kakao status code instead of the friend id.
		if (activity.isInvite)
			C.sendMobNotification("KakaoInviteMessageFail", "" + kakaoStatus);
		else
			C.sendMobNotification("KakaoSendMessageFail", "" + kakaoStatus);
		activity.finish();
	}
}
