/*
 * Activity that, on creation, sends a link message to the friend named by the id extra. It picks
 * one of two template IDs depending on whether the invite extra is "Y".
 */
package com.evbevan.common.kakao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.api.Kakao;
import com.evbevan.common.C;

import java.util.HashMap;
import java.util.Map;

public class KakaoMessageActivity extends Activity {

	private Kakao kakao;
	String targetId;
	boolean isInvite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		kakao = KakaoManager.getKakao(getApplicationContext());
		
		Intent i = getIntent();
		targetId = i.getStringExtra("id");
		String comment = i.getStringExtra("invite");
		// The invite extra must be present, and any value other than "Y" counts as not an invite.
		isInvite = comment.equals("Y");
		
		"testdata".getBytes();
		Map<String, Object> urlInfo = new HashMap<String, Object>();

		// The redirect URI goes into the link's URL parameters under executeurl.
		urlInfo.put("executeurl", C.CLIENT_REDIRECT_URI);

		kakao.sendLinkMessage(getApplicationContext(), new KakaoMessageResponseHandler(this, this), targetId, isInvite ? "1990" : "3783", urlInfo);	
	}
}
