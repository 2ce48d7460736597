/*
 * Handles the local-user response. It stores the user's ID, hashed talk ID, nickname and profile
 * image URL in C, marks login complete, then requests the friend list, so a successful user fetch
 * chains straight into a friends fetch. Failure is only logged, with a specific message for status
 * -400.
 */
package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.evbevan.common.C;

import org.json.JSONObject;

class LocalUserResponseHandler extends KakaoResponseHandler {
	final KakaoMessageHandler manager;
	
	LocalUserResponseHandler(KakaoMessageHandler m, Context ctx) {
		super(ctx);
		manager = m;
	}

	@Override
	public void onSuccess(int status, int kakaoStatus, JSONObject result) {
    	C.logDebug("call kakao local user succeed.");
    	C.setLocalUser(result.optString("user_id"), 
    			result.optString("hashed_talk_user_id"), 
    			result.optString("nickname"), 
    			result.optString("profile_image_url"));
    	
    	C.LoginCompleted();
    	KakaoManager.getFriends();
	}

	@Override
	public void onFailure(int status, int kakaoStatus, JSONObject result) {
		String err = "local user Error : can't load local user.";
		// -400: invalid grant
		if(kakaoStatus == -400)
			err = "local user Error : Kakao.STATUS_INVALID_GRANT";
			
		C.logError(err);
	}
}
