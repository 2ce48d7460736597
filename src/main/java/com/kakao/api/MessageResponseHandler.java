package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

/**
 * 메세지 정보를 가져오는 요청을 위한 response handler
 *
 *
 */
class MessageResponseHandler extends KakaoResponseHandler {

    final KakaoLeaderboard leaderboard;
    final KakaoResponseHandler handler;

    MessageResponseHandler(KakaoLeaderboard leaderboard, Context context, KakaoResponseHandler handler) {
        super(context);
        this.leaderboard = leaderboard;
        this.handler = handler;
    }

    /**
     * request api에 성공한경우 메세지 정보를 처리 한다.
     * 
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    protected void onSuccess(int httpStatusCode, int status, JSONObject responseData) {
        // A missing "messages" key is only logged; the response is still forwarded as a success.
        if (!responseData.has("messages")) {
            Logger.getInstance().e("message is null.");
        }
        // what=1 means success to the wrapped handler; arg1 is the HTTP code and arg2 the API
        // status.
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
        // Failure is relayed as what=2 with the original code, status and body.
        handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));
    }
}
