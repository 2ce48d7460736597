package com.kakao.api;

import android.content.Context;
import android.os.Message;

import java.io.File;

import org.json.JSONObject;

/**
 * 파일을 업로드 하기 위한 {@link KakaoResponseHandler}
 *
 *
 */
final class FileReuploadHandler extends KakaoResponseHandler {

    final boolean canRefresh;
    final KakaoTask.HttpMethod method;
    final String path;
    final KakaoResponseHandler handler;
    final File file;

    FileReuploadHandler(Context context, boolean canRefresh, KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, File file) {
        super(context);
        this.canRefresh = canRefresh;
        this.method = method;
        this.path = path;
        this.handler = handler;
        this.file = file;
    }

    /**
     * request api에 성공한경우 응답을 전달 한다.
     *
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    protected void onSuccess(int httpStatusCode, int status, JSONObject responseData) {
        handler.sendMessage(Message.obtain(handler, 1, httpStatusCode, status, responseData));
    }

    /**
     * request api에 실패한경우 내부 오류 코드를 전달 한다.
     *
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    protected void onFailure(int httpStatusCode, int status, JSONObject responseData) {
        // Same 401 policy as the other upload handlers: refresh once, then clear the tokens and
        // report failure.
        if (httpStatusCode == 401) {
            if ( canRefresh == false ) {
                KakaoTaskManager.refreshAccessToken(method, path, handler, file);
            } else {
                TokenStore.getInstance().clearTokens();
                handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));
            }
        } else {
            handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));
        }
    }

}
