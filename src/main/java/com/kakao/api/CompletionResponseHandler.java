/*
 * Wraps another handler. On success it calls TokenStore.logout and then relays the result as what
 * 1. Failures are relayed as what 2, and completion is passed on after this handler's own
 * onComplete.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

class CompletionResponseHandler extends KakaoResponseHandler {
    final KakaoResponseHandler responseHandler;
    final Kakao kakao;

    CompletionResponseHandler(Kakao kakao, Context context, KakaoResponseHandler handler) {
        super(context);
        this.kakao = kakao;
        this.responseHandler = handler;
    }

    @Override
    public void onComplete() {
        super.onComplete();
        responseHandler.onComplete();
    }

    @Override
    protected void onSuccess(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        // Logout runs before the message is posted, so by the time responseHandler handles the
        // message the logout has already happened.
        TokenStore.getInstance().logout();
        responseHandler.sendMessage(Message.obtain(responseHandler,
                1, httpStatus, kakaoStatus, responseJson));
    }

    @Override
    public void onFailure(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        responseHandler.sendMessage(Message.obtain(responseHandler,
                2, httpStatus, kakaoStatus,
                responseJson));
    }

}
