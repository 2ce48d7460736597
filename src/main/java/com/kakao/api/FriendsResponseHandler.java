package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

/**
 * 친구 목록을 얻어오기 위한 {@link KakaoResponseHandler}
 *
 */
class FriendsResponseHandler extends KakaoResponseHandler {

    final KakaoLeaderboard leaderboard;
    final KakaoResponseHandler handler;

    FriendsResponseHandler(KakaoLeaderboard leaderboard, Context context, KakaoResponseHandler handler) {
        super(context);
        this.leaderboard = leaderboard;
        this.handler = handler;
    }

    /**
     * request api에 성공한경우 친구 목록 정보를 처리 한다.
     * 
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    protected void onSuccess(int httpStatusCode, int status, JSONObject responseData) {
        // A response passes if it has either key; only the case with neither is logged.
        if (!responseData.has("app_friends") && !responseData.has("friends")) {
            
            Logger.getInstance().e("friends info is null.");
        }
        // Forwarded as what=1 even when neither friends key is present, so the caller must check
        // the keys itself.
        handler.sendMessage(Message.obtain(handler, 1, httpStatusCode, status, responseData));
    }

    /**
     * request api에 실패한경우 처리한다.
     * 
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    protected void onFailure(int httpStatusCode, int status, JSONObject responseData) {
        // Failures are forwarded unchanged as what=2, with the same HTTP code, status and body.
        handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));

    }
}
