/*
 * Handles the response to a token refresh and then sends the original request again. onSuccess
 * stores the new access token, stores the refresh token only when it is not empty, and notifies
 * the token listener. The original request is then resent with params, bitmap or file, the first
 * that is not null, with true as the last argument. onFailure treats HTTP 400 as final and retries
 * in the same way for any other status.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.kakao.api.util.KakaoTextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * access token을 갱신한 뒤 원래 요청을 다시 보내는 response handler
 */
final class TokenRefreshRetryHandler extends KakaoResponseHandler {

    final KakaoResponseHandler handler;
    /**
     * Request payloads; only the first non-null one, in the order params, bitmap, file, is resent.
     */
    final ArrayList params;
    final KakaoTask.HttpMethod method;
    final String path;
    final Bitmap bitmap;
    final File file;

    TokenRefreshRetryHandler(Context context, KakaoResponseHandler handler, ArrayList params, KakaoTask.HttpMethod method, String path, Bitmap bitmap, File file) {
        super(context);
        this.handler = handler;
        this.params = params;
        this.method = method;
        this.path = path;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    protected void onSuccess(int httpStatusCode, int status, JSONObject responseData) {
        String accessToken = responseData.optString("access_token");
        String refreshToken = responseData.optString("refresh_token");

        TokenStore.getInstance().setAccessToken(accessToken);

        // An empty refresh_token keeps the stored refresh token, so a response carrying only
        // access_token leaves it unchanged.
        if (!KakaoTextUtils.isEmpty(refreshToken)) {
            TokenStore.getInstance().setRefreshToken(refreshToken);
        }

        TokenStore.getInstance().notifyTokenListener();

        if ( params != null ) {
            KakaoTaskManager.request(method, path, handler, params, true);
        } else if ( bitmap != null ) {
            KakaoTaskManager.request(method, path, handler, bitmap, true);
        } else if ( file != null ) {
            KakaoTaskManager.request(method, path, handler, file, true);
        } else {
            // With no payload to resend, the handler gets a failure with status -500 and the
            // refresh response, even though the refresh succeeded.
            handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, -500, responseData));
        }
    }

    @Override
    protected void onFailure(int httpStatusCode, int status, JSONObject responseData) {
        // Only HTTP 400 ends here; any other failure status, such as 500, still resends the
        // original request with whatever token is stored.
        if ( httpStatusCode == 400 ) {
            handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));
        } else {
            if ( params != null ) {
            KakaoTaskManager.request(method, path, handler, params, true);
        } else if ( bitmap != null ) {
            KakaoTaskManager.request(method, path, handler, bitmap, true);
        } else if ( file != null ) {
            KakaoTaskManager.request(method, path, handler, file, true);
        }else {
            handler.sendMessage(Message.obtain(handler, 2, httpStatusCode, status, responseData));
        }
        }
    }
}
