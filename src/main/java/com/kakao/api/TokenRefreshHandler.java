package com.kakao.api;

import android.content.Context;
import android.os.Message;

import com.kakao.api.util.KakaoTextUtils;

import org.json.JSONObject;

/**
 * access token을 가져오는 요청을 위한 response handler
 *
 *
 */
final class TokenRefreshHandler extends KakaoResponseHandler {

    final KakaoResponseHandler handler;

    TokenRefreshHandler(Context context, KakaoResponseHandler handler) {
        super(context);
        this.handler = handler;
    }

    /**
     * handler가 사용 되기 전에 호출되는 메소드를 연결숀 처리를 시작 합니다.
     *
     */
    @Override
    public void onStart() {
        super.onStart();
        // The start notice is passed straight to the wrapped handler.
        handler.onStart();
    }

    /**
     * request api에 성공한경우 token을 전달 한다.
     *
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    protected void onSuccess(int httpStatusCode, int status, JSONObject responseData) {
        String accessToken = responseData.optString("access_token");
        String refreshToken = responseData.optString("refresh_token");

        TokenStore.getInstance().setAccessToken(accessToken);

        if (!KakaoTextUtils.isEmpty(refreshToken)) {
            TokenStore.getInstance().setRefreshToken(refreshToken);
        }

        TokenStore.getInstance().notifyTokenListener();

        // The caller is notified before the stored authorization is cleared, on both the success
        // and failure paths.
        handler.sendMessage(Message.obtain(handler, 1, httpStatusCode, status, responseData));

        PreferenceStore.getInstance().clearAuthorization();
    }

    /**
     * request api에 실패한경우 내부 오류 코드를 전달 한다.
     *
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    public void onFailure(int httpStatusCode, int status, JSONObject responseData) {
        handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));

        PreferenceStore.getInstance().clearAuthorization();
    }

}
