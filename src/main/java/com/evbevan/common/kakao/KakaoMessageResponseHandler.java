package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.evbevan.common.C;

import org.json.JSONObject;

/**
 * Reports the send result for the owning activity, then always closes it, on success or failure.
 */
class KakaoMessageResponseHandler extends KakaoResponseHandler
{
	final KakaoMessageActivity activity;

	KakaoMessageResponseHandler(KakaoMessageActivity kakaomessageactivity, Context context)
	{
		super(context);
		activity = kakaomessageactivity;
	}

	@Override
	public void onSuccess(int i, int j, JSONObject jsonobject)
	{
		// The invite flag picks the notification name; success carries the friend id.
		if (activity.isInvite)
			C.sendMobNotification("KakaoInviteMessageSucceed", activity.targetId);
		else
			C.sendMobNotification("KakaoSendMessageSucceed", activity.targetId);
		activity.finish();
	}

	@Override
	public void onFailure(int i, int j, JSONObject jsonobject)
	{
		// Failure carries the second status code instead of the friend id.
		if (activity.isInvite)
			C.sendMobNotification("KakaoInviteMessageFail", "" + j);
		else
			C.sendMobNotification("KakaoSendMessageFail", "" + j);
		activity.finish();
	}
}
