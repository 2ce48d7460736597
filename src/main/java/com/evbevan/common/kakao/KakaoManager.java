/*
 * Static entry point that lazily builds one shared Kakao client, restoring its tokens from shared
 * preferences. Each account or messaging action becomes a numbered message sent to a
 * KakaoMessageHandler. Every action returns quietly until getKakao has run. A login check runs at
 * most once until setNotLogin, logout or unregister clears the flag, and it starts a token check
 * delayed by two seconds.
 */
package com.evbevan.common.kakao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.kakao.api.Kakao;
import com.evbevan.common.C;

public class KakaoManager {
	
	static Kakao kakao;
	static Context context;
	private static boolean loggedIn = false;
	private static Handler handler;
		
	@SuppressLint("HandlerLeak")
	public static Kakao getKakao(Context context) {
		// 让必须传入context的活儿只做一次
		if (kakao != null) {
			return kakao;
		}
		try{
			kakao = new Kakao( context, C.CLIENT_ID, C.CLIENT_SECRET, C.CLIENT_REDIRECT_URI );
		}catch(Exception e){
			e.printStackTrace();
		}
		
		KakaoManager.context = context;
		
		kakao.setLogLevel(Kakao.LogLevel.Warn);
		
        SharedPreferences preferences = context.getSharedPreferences("omok.kakao.auth.pref.key", Context.MODE_PRIVATE);
        // The listener writes later token changes back to the same preferences file, so the tokens
        // read below survive restarts.
        kakao.setTokenListener(new TokenPreferenceListener(preferences));

        // Either token is null if it has not been stored yet.
        String accessToken = preferences.getString("access_token", null);
        String refreshToken = preferences.getString("refresh_token", null);

        kakao.setTokens(accessToken, refreshToken);
			
		
		// Created only here, so the action methods rely on getKakao having run. A no-argument
		// Handler binds to the calling thread's looper.
		handler = new KakaoMessageHandler();
		return kakao;
	}
	
	public static void checkLogin(){
		if(kakao == null) return;

		C.logDebug("check kakao login");
		
		if(!loggedIn){
			loggedIn = true;
			// This Handler is also bound to the calling thread, which therefore needs a looper.
			// LoginCheckTask runs on that thread after 2000 ms.
			new Handler().postDelayed(new LoginCheckTask(), 2000);
		}
	}
	
	public static void getLocalUser(){
		if( kakao == null )return;
		
		// 3: 로컬 사용자 정보 요청
		handler.sendEmptyMessage(3);
	}
	
	public static void getFriends(){
		if( kakao == null )return;		
		// 4: 친구 목록 요청
		handler.sendEmptyMessage(4);
	}
	
	public static void setNotLogin() {
		loggedIn = false;
	}

	public static void logout(){
		if(kakao == null )return;
		
		setNotLogin();
		// 1: 로그아웃
		handler.sendEmptyMessage(1);
	}
	
	public static void unregister(){
		if(kakao == null)return;
		
		setNotLogin();
		// 2: 탈퇴
		handler.sendEmptyMessage(2);
	}
	
	public static void sendGameMessage(String friendID){
		if(kakao == null) return;
		
		// 5: 게임 메시지 전송
		handler.obtainMessage(5, friendID).sendToTarget();
	}
	
	public static void sendInviteMessage(String friendID){
		if(kakao == null) return;
		// 6: 초대 메시지 전송
		handler.obtainMessage(6, friendID).sendToTarget();
	}
	
	public static void sendGameMessageOld(String userId, String password){
		if(kakao == null) return;
		
		// 7: 이전 방식의 게임 메시지 전송
		handler.obtainMessage(7, userId + ":" + password).sendToTarget();
	}	
}
