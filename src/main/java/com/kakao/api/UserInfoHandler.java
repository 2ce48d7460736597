package com.kakao.api;

import android.content.Context;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 사용자 정보를 가져오는 요청을 위한 response handler
 * 
 * 
 */
final class UserInfoHandler extends KakaoResponseHandler {

    final KakaoResponseHandler handler;
    final boolean canRefresh;
    final KakaoTask.HttpMethod method;
    final String path;
    final ArrayList params;

    UserInfoHandler(Context context, KakaoResponseHandler handler, boolean canRefresh, KakaoTask.HttpMethod method, String path, ArrayList params) {
        super(context);
        this.handler = handler;
        this.canRefresh = canRefresh;
        this.method = method;
        this.path = path;
        this.params = params;
    }

    /**
     * handler가 사용 되기 전에 호출되는 메소드를 연결숀 처리를 시작 합니다.
     * 
     */
    @Override
    public void onStart() {
        super.onStart();
        handler.sendMessage(Message.obtain(handler, 0));
    }

    /**
     * request api에 성공한경우 user profile을 전달 한다.
     * 
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    protected void onSuccess(int httpStatusCode, int status, JSONObject responseData) {
        JSONObject profile = responseData;

        // Only the users/me and friends paths get extra handling; other paths are forwarded
        // unchanged.
        if ( this.path.equals(UrlBuilder.toJsonResourcePath("users", "me")) ) {
            if ( responseData.has("domain") ) {
                // 어플의 도매인 정보를 저장합니다.
                PreferenceStore.getInstance().setDomain(responseData.optString("domain"));
            }
            if ( responseData.has("caching_interval") ) {
                // 캐쉬 정책 
                PreferenceStore.getInstance().setCachingInterval(responseData.optLong("caching_interval"));
            }
        } else if ( this.path.equals(UrlBuilder.toJsonPath("friends")) ) {
            //여기서 로컬에 친구 정보를 저장 합니다.
            try {
                profile = ApiUtils.normalizeFriendsInfo(responseData);
            } catch ( JSONException e ) {
                profile = responseData;
                Logger.getInstance().e(e);
            }
            PreferenceStore.getInstance().saveFriends(profile);
        }

        handler.sendMessage(Message.obtain(handler, 1, httpStatusCode, status, profile));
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
        // On a 401 with canRefresh false, the token is refreshed and the request retried once;
        // with canRefresh true, it is the retry that failed, so the tokens are cleared.
        if (httpStatusCode == 401) {
            if ( canRefresh == false ) {
                KakaoTaskManager.refreshAccessToken(method, path, handler, params);
            } else {
                TokenStore.getInstance().clearTokens();
                handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));
            }
        } else {
            handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));
        }
    }
}
