/*
 * Builds HTTP tasks for API calls and queues them on one background thread, so tasks run one at a
 * time in the order they are submitted. Each request overload wraps the caller's handler in a
 * handler that also keeps the method, path and payload. With those, a 401 can lead to
 * refreshAccessToken and then a replay of the same request with retried set. refreshAccessToken
 * puts the payload into a TokenRefreshRetryHandler. refresh then posts the stored refresh token,
 * client id and secret to the OAuth token URL with that handler.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

/**
 * Runs requests to the API server. A 401 is answered by one token refresh and a replay
 * (see UserInfoHandler, BitmapRetryHandler, FileRetryHandler).
 */
class KakaoTaskManager {
    /** One background thread for every task of the SDK. */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Tasks queue behind any task that is already running, so a slow request delays every later
     * one, token refreshes included.
     */
    static void execute(KakaoTask task) {
        executor.execute(task);
    }

    static String toUrl(String path) {
        return path.startsWith("http") ? path : UrlBuilder.getApiUrl(path);
    }

    static void request(KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, List<NameValuePair> params, boolean retried) {
        Context ctx = handler.getContext();
        // The wrapper gets its own copy of params, so a replay after a token refresh sends the
        // parameters as they were at this call.
        KakaoResponseHandler wrapper = new UserInfoHandler(ctx, handler, retried, method, path, new ArrayList<NameValuePair>(params));
        // Only Get uses the query-string task, and every other method is sent as a POST.
        KakaoTask task = (method == KakaoTask.HttpMethod.Get) ? new QueryStringGetTask(wrapper) : new PostRequestTask(wrapper);
        task.m_requestUrl = toUrl(path);
        // Each pair is passed through as a name and value in list order, with duplicates kept.
        for (NameValuePair param : params) {
            task.addParameter(param.getName(), param.getValue());
        }
        execute(task);
    }

    static void request(KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, Bitmap bitmap, boolean retried) {
        MultipartRequestTask task = new MultipartRequestTask(new BitmapRetryHandler(handler.getContext(), retried, method, path, handler, bitmap));
        task.m_requestUrl = toUrl(path);
        // The bitmap is sent as one multipart part named "file" with the fixed file name
        // image.jpg.
        task.addBitmapPart("file", bitmap, "image.jpg");
        execute(task);
    }

    static void request(KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, File file, boolean retried) {
        Context ctx = handler.getContext();
        // The first upload and its replay after a token refresh each have their own handler.
        KakaoResponseHandler wrapper = retried
                ? new FileReuploadHandler(ctx, retried, method, path, handler, file)
                : new FileRetryHandler(ctx, retried, method, path, handler, file);
        MultipartRequestTask task = new MultipartRequestTask(wrapper);
        task.m_requestUrl = toUrl(path);
        // Unlike the bitmap part, the file part keeps the file's own name.
        task.addFilePart("file", file, file.getName());
        execute(task);
    }

    static void refreshAccessToken(KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, ArrayList params) {
        // The three overloads differ only in which payload slot of the retry handler is filled;
        // the other slots are null.
        refresh(new TokenRefreshRetryHandler(handler.getContext(), handler, params, method, path, null, null));
    }

    static void refreshAccessToken(KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, Bitmap bitmap) {
        refresh(new TokenRefreshRetryHandler(handler.getContext(), handler, null, method, path, bitmap, null));
    }

    static void refreshAccessToken(KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, File file) {
        refresh(new TokenRefreshRetryHandler(handler.getContext(), handler, null, method, path, null, file));
    }

    /**
     * Asks the auth server for new tokens with the stored refresh token.
     */
    static void refresh(KakaoResponseHandler tokenHandler) {
        TokenStore tokens = TokenStore.getInstance();
        JsonResponseHandler task = new JsonResponseHandler(tokenHandler);
        // The token request always goes to the OAuth token URL and never through toUrl.
        task.m_requestUrl = UrlBuilder.getOAuthTokenUrl();
        task.addParameter("grant_type", "refresh_token");
        task.addParameter("refresh_token", tokens.getRefreshToken());
        task.addParameter("client_id", tokens.getClientId());
        task.addParameter("client_secret", tokens.getClientSecret());
        execute(task);
    }
}
