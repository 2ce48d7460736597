/*
 * With stored tokens it fetches the local user; without them it marks Kakao as logged out and asks
 * for a Kakao login.
 */
package com.evbevan.common.kakao;

import com.evbevan.common.C;

final class LoginCheckTask implements Runnable {
	@Override
	public void run() {
		if (KakaoManager.kakao.hasTokens()) {
			KakaoManager.getLocalUser();
		} else {
			C.setKakaoLogin(false);
			C.sendMobNotification("NEED_KAKAO_LOGIN", "");
		}
	}
}
