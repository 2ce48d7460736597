/*
 * Dispatches Kakao API calls on this handler's thread by the message's what code. Codes 1 to 4
 * call logout, unregister, local user and friends on KakaoManager.kakao. Codes 5 to 7 send game or
 * link messages to a friend id carried in msg.obj. Each call gets a response handler built from
 * this handler and KakaoManager.context, so both statics must be set before any message is posted.
 * Codes outside 1 to 7 do nothing.
 */
package com.evbevan.common.kakao;

import android.os.Handler;
import android.os.Message;

import com.kakao.api.KakaoLeaderboard;
import com.evbevan.common.C;

import java.util.HashMap;
import java.util.Map;

final class KakaoMessageHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);		
		if (msg.what == 1) // Logout
		{
			KakaoManager.kakao.logout(new LogoutResponseHandler(this, KakaoManager.context));
		}
		else if (msg.what == 2) // Unregister
		{
			KakaoManager.kakao.unregister(new UnregisterResponseHandler(this, KakaoManager.context));
		}
		else if (msg.what == 3) // localuser
		{
			C.logDebug("call kakao local user");
			KakaoManager.kakao.localUser(new LocalUserResponseHandler(this, KakaoManager.context));
		}
		else if (msg.what == 4) // friends list
		{
			C.logDebug("call kakao friends list");
			KakaoManager.kakao.friends(new FriendsResponseHandler(this, KakaoManager.context));
		}
		else if (msg.what == 5) // send game link message
		{
			String invalidNickName = "testdata";
			byte[] data = invalidNickName.getBytes();
			// msg.obj must be non-null here; its toString() is used as the friend id.
			String friendId = msg.obj.toString();
			
			Map<String, Object> params = new HashMap<String, Object>();
		    // The fixed value "myName" fills the ${sender_nick} parameter of the message.
		    params.put("${sender_nick}", "myName");
		    
			KakaoLeaderboard.getInstance().sendLinkGameMessage(KakaoManager.context, 
					new SendMessageResponseHandler(this, KakaoManager.context, friendId),
					friendId, "3783", "", 0, data, params);
		}
		else if (msg.what == 6) // send invite game link message
		{
			String friendId = msg.obj.toString();
			
			Map<String, Object> params = new HashMap<String, Object>();
		    params.put("${sender_nick}", "myName");
		    
			KakaoLeaderboard.getInstance().sendInviteLinkGameMessage(KakaoManager.context, 
					new InviteMessageResponseHandler(this, KakaoManager.context, friendId),
					friendId, "1990", params);
			
		}
		else if (msg.what == 7) // send link message, "<friendId>:Y" sends an invite
		{
			// Example: "abc:Y" splits to ["abc","Y"], so the friend id is "abc" and isInvite is
			// true. Both "abc" and "abc:N" send a plain link. The comparison is case-sensitive, so
			// "abc:y" is not an invite.
			String[] strs = msg.obj.toString().split(":");
			String friendId = strs[0];
			boolean isInvite = false;
			
			if( strs.length >= 2 && strs[1].compareTo("Y") == 0 )
				isInvite = true;
			
			Map<String, Object> params = new HashMap<String, Object>();
		    params.put("${sender_nick}", "myName");
		    
		    String stringKey = "3783";
		    // Invites switch to the other key string, and isInvite is also handed to the response
		    // handler along with the friend id.
		    if( isInvite ) 
		    	stringKey = "1990";
		    
			KakaoManager.kakao.sendLinkMessage(KakaoManager.context, 
					new InviteOrSendResponseHandler(this, KakaoManager.context, isInvite, friendId),
					friendId, stringKey, params);
			
		}
	}
}
