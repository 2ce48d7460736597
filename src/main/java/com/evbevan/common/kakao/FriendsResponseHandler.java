/*
 * Handles the friends-list response by registering each friend entry with C and then signalling
 * that the friend list was refreshed. Entries come from two arrays. App friends are always flagged
 * as supported, while other friends take the flag from supported_device. Failures are only logged.
 */
package com.evbevan.common.kakao;

import android.content.Context;

import com.kakao.api.KakaoResponseHandler;
import com.evbevan.common.C;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsResponseHandler extends KakaoResponseHandler {
	
	final KakaoMessageHandler manager;
	
	FriendsResponseHandler(KakaoMessageHandler m, Context ctx) {
		super(ctx);
		manager = m;
	}

	@Override
	public void onSuccess(int httpStatus, int kakaoStatus, JSONObject result) {
    	C.logDebug("call kakao friends list received.");
    	// A response with neither array returns here, so setRefreshFriends is not called.
    	if(!result.has("app_friends_info") && !result.has("friends_info")){
    		C.logDebug("friends info is null.");
    		return;
    	}
    	
    	JSONArray appFriendsInfo = result.optJSONArray("app_friends_info");
    	// A missing array counts as length zero, so the other array is still read.
    	int size = appFriendsInfo != null ? appFriendsInfo.length() : 0;
    	for (int i = 0; i < size; i++) {
    		JSONObject friendInfo = appFriendsInfo.optJSONObject(i);
    		// Entries without user_id are skipped. Missing text fields become empty strings and a
    		// missing message_blocked becomes false, through the org.json opt getters.
    		if (friendInfo != null && friendInfo.has("user_id")) {
    			C.addFriend(friendInfo.optString("user_id"), 
    					friendInfo.optString("nickname"), 
    					friendInfo.optString("profile_image_url"), 
    					friendInfo.optBoolean("message_blocked"), true);
    		}
    	}
    	
    	JSONArray friendsInfo = result.optJSONArray("friends_info");
    	size = friendsInfo != null ? friendsInfo.length() : 0;
    	for (int i = 0; i < size; i++) {
    		JSONObject friendInfo = friendsInfo.optJSONObject(i);
    		if (friendInfo != null && friendInfo.has("user_id")) {
    			C.addFriend(friendInfo.optString("user_id"), 
    					friendInfo.optString("nickname"), 
    					friendInfo.optString("profile_image_url"), 
    					friendInfo.optBoolean("message_blocked"), 
    					friendInfo.optBoolean("supported_device"));
    		}
    	}
    	
    	C.setRefreshFriends();
	}

	@Override
	public void onFailure(int httpStatus, int kakaoStatus, JSONObject result) {
		C.logDebug("call kakao error ");
	}

}
