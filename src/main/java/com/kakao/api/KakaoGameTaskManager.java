/*
 * Sends leaderboard-server requests through KakaoTaskManager.execute. First it wraps the caller's
 * handler in a CacheSyncResponseHandler, which is given the method, path, a copy of the params and
 * the retried flag. refreshAccessToken hands the same method, path and params to a
 * TokenRefreshResponseHandler that KakaoTaskManager.refresh runs.
 */
package com.kakao.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs requests to the leaderboard server; CacheSyncResponseHandler keeps the local leaderboard
 * state in step with each response.
 */
class KakaoGameTaskManager {

    static void request(KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, List<NameValuePair> params, boolean retried) {
        // The params list is copied, so later changes to the caller's list do not reach the
        // handler's copy.
        KakaoResponseHandler wrapper = new CacheSyncResponseHandler(handler.getContext(), handler, retried, method, path, new ArrayList<NameValuePair>(params));
        // Only Get uses a query-string task; Post goes to PostRequestTask.
        KakaoTask task = (method == KakaoTask.HttpMethod.Get) ? new QueryStringGetTask(wrapper) : new PostRequestTask(wrapper);
        task.m_requestUrl = UrlBuilder.getLeaderBoardUrl(path);
        for (NameValuePair param : params) {
            task.addParameter(param.getName(), param.getValue());
        }
        KakaoTaskManager.execute(task);
    }

    static void refreshAccessToken(KakaoTask.HttpMethod method, String path, KakaoResponseHandler handler, ArrayList params) {
        KakaoTaskManager.refresh(new TokenRefreshResponseHandler(handler.getContext(), handler, params, method, path, null, null));
    }
}
