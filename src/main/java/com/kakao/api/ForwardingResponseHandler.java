/*
 * Relays the result of the story post started by StoryFeedTemplateHandler to that handler's
 * responseHandler. Success goes as what 1 and failure as what 2, keeping the HTTP status, the
 * Kakao status and the response JSON.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONObject;

class ForwardingResponseHandler extends KakaoResponseHandler {
    final StoryFeedTemplateHandler parent;

    ForwardingResponseHandler(StoryFeedTemplateHandler parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void onSuccess(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        parent.responseHandler.sendMessage(Message.obtain(parent.responseHandler,
                1, httpStatus, kakaoStatus,
                responseJson));
    }

    @Override
    protected void onFailure(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        parent.responseHandler.sendMessage(Message.obtain(parent.responseHandler,
                2, httpStatus, kakaoStatus,
                responseJson));
    }
}
