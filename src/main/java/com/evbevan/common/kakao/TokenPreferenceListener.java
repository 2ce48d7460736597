/*
 * Saves token updates from the Kakao client into shared preferences. Both tokens are stored
 * together only when both are non-empty; otherwise both are removed, so a half-set pair is never
 * kept. commit writes synchronously before returning.
 */
package com.evbevan.common.kakao;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.kakao.api.Kakao;

final class TokenPreferenceListener implements Kakao.KakaoTokenListener {
		final SharedPreferences preferences;

		TokenPreferenceListener(SharedPreferences pref) {
			this.preferences = pref;
		}

		@Override
		public void onSetTokens(String accessToken, String refreshToken) {
			SharedPreferences.Editor editor;
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
				editor = preferences.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken);
			} else {
				editor = preferences.edit().remove("access_token").remove("refresh_token");
			}

			editor.commit();
		}
	}
