/*
 * Handles the reply to an access-token refresh and then replays the request that failed. On
 * success it stores the new tokens and notifies the token listener. On any failure except 400 it
 * still replays the request. Whichever of gameParams, bitmap or file is non-null, checked in that
 * order, decides which task manager replays the request, always with true as the final argument.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.kakao.api.util.KakaoTextUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

final class TokenRefreshResponseHandler extends KakaoResponseHandler {
    /**
     * The handler of the original request, which gets the replayed result or the failure message.
     */
    final KakaoResponseHandler handler;
    final ArrayList gameParams;

    final KakaoTask.HttpMethod method;
    final String path;
    final Bitmap bitmap;
    final File file;

    TokenRefreshResponseHandler(Context context, KakaoResponseHandler handler, ArrayList gameParams,
                                KakaoTask.HttpMethod method, String path, Bitmap bitmap, File file) {
        super(context);
        this.handler = handler;
        this.gameParams = gameParams;
        this.method = method;
        this.path = path;
        this.bitmap = bitmap;
        this.file = file;
    }

    @Override
    protected void onSuccess(int statusCode, int kakaoStatus, JSONObject jsonObject) {
        String accessToken = jsonObject.optString("access_token");
        String refreshToken = jsonObject.optString("refresh_token");
        TokenStore.getInstance().setAccessToken(accessToken);
        // The stored refresh token is replaced only when the reply carries a non-empty one. The
        // access token is always overwritten, even with an empty value.
        if (!KakaoTextUtils.isEmpty(refreshToken)) {
            TokenStore.getInstance().setRefreshToken(refreshToken);
        }
        // Listeners are notified before the replay, so they see the new tokens first.
        TokenStore.getInstance().notifyTokenListener();

        if (gameParams != null) {
            KakaoGameTaskManager.request(method, path, handler, gameParams, true);
        } else if (bitmap != null) {
            KakaoTaskManager.request(method, path, handler, bitmap, true);
        } else if (file != null) {
            KakaoTaskManager.request(method, path, handler, file, true);
        } else {
            // With nothing to replay, failure code 2 is sent with Kakao status -500 as a marker.
            handler.sendMessage(handler.obtainMessage(2, statusCode, -500, jsonObject));
        }
    }

    @Override
    protected void onFailure(int statusCode, int kakaoStatus, JSONObject jsonObject) {
        switch (statusCode) {
            // A 400 skips the replay and goes straight to the failure message below.
            case 400:
                break;
            default:
                if (gameParams != null) {
                    KakaoGameTaskManager.request(method, path, handler, gameParams, true);
                    // Returning here leaves the failure report to the replayed request, so the
                    // handler gets one outcome, not two.
                    return;
                } else if (bitmap != null) {
                    KakaoTaskManager.request(method, path, handler, bitmap, true);
                    return;
                } else if (file != null) {
                    KakaoTaskManager.request(method, path, handler, file, true);
                    return;
                }
                break;
        }
        // Code 2 carries the status of the refresh call, not of the original request.
        handler.sendMessage(handler.obtainMessage(2, statusCode, kakaoStatus, jsonObject));
    }
}
