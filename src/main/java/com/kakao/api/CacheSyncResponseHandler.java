/*
 * Wraps another response handler so that each successful Kakao API call first updates locally
 * stored leaderboard and preference data before the result is passed on. onSuccess picks one
 * branch by comparing the request path with paths built by UrlBuilder, updates PreferenceStore,
 * then forwards the possibly rewritten JSON. onFailure handles a 401 by asking
 * KakaoGameTaskManager to refresh the access token once, and reports every other failure directly.
 * The wrapped handler gets message code 0 on start, 1 on success and 2 on failure.
 */
package com.kakao.api;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheSyncResponseHandler extends KakaoResponseHandler {
    /**
     * The wrapped handler that receives every forwarded message.
     */
    final KakaoResponseHandler handler;
    /**
     * True when this request is already a repeat after a token refresh, so another 401 ends in
     * failure instead of a second refresh.
     */
    final boolean retried;
    /**
     * Method, path and params are kept so the same request can be reissued after the token is
     * refreshed.
     */
    final KakaoTask.HttpMethod method;
    final String path;
    final ArrayList params;

    CacheSyncResponseHandler(Context context, KakaoResponseHandler handler, boolean retried,
            KakaoTask.HttpMethod method, String path, ArrayList params) {
        super(context);
        this.handler = handler;
        this.retried = retried;
        this.method = method;
        this.path = path;
        this.params = params;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Code 0 tells the wrapped handler that the request has started.
        handler.sendMessage(handler.obtainMessage(0));
    }

    @Override
    protected void onSuccess(int statusCode, int kakaoStatus, JSONObject jsonObject) {
        // At most one branch runs, and a path that matches none is forwarded without touching the
        // cache.
        if (path.equals(UrlBuilder.toJsonPath("user"))) {
            if (jsonObject.has("user_id")) {
                try {
                    // Only user_id is copied into a new object, so other fields of the response
                    // are not saved as the current user.
                    JSONObject user = new JSONObject();
                    user.put("user_id", jsonObject.getString("user_id"));
                    PreferenceStore.getInstance().saveLeaderBoardMe(user);
                } catch (JSONException e) {
                    Logger.getInstance().e(e);
                }
            }

            if (jsonObject.has("api_domain")) {
                PreferenceStore.getInstance().setLeaderBoardApiDomain(jsonObject.optString("api_domain"));
            } else {
                PreferenceStore.getInstance().clearLeaderBoardApiDomain();
            }

            if (jsonObject.has("friends_cache_expire_in")) {
                PreferenceStore.getInstance().setLeaderBoardCachingInterval(jsonObject.optLong("friends_cache_expire_in"));
            }

            if (jsonObject.has("server_time")) {
                // The server value is multiplied by 1000 to compare it with currentTimeMillis, so
                // it is taken as seconds: 1000 s becomes 1,000,000 ms, and with a local clock at
                // 999,000 ms the diff is 1000, meaning the server is one second ahead.
                long server_time = jsonObject.optLong("server_time") * 1000;
                long diff = server_time - System.currentTimeMillis();

                PreferenceStore.getInstance().setLeaderBoardServerTimeDiff(diff);
                // currentTimeMillis is read again here, so the logged current time can differ
                // slightly from the one used for diff.
                Logger.getInstance().d("serverTime:" + server_time + " currentTime:" + System.currentTimeMillis() + " serverTimeDiff:" + diff);
            }
        } else if (path.equals(UrlBuilder.toJsonResourcePath("user", "delete"))) {
            PreferenceStore.getInstance().clearLeaderboard();
        } else if (path.equals(UrlBuilder.toJsonResourcePath("messages_v3", "game"))) {
            try {
                JSONObject user = new JSONObject();
                // The send time is stored as last_message_sent_at in the receiver's cache entry,
                // and the update is skipped when receiver_id is missing, because optString then
                // returns an empty string.
                user.put("last_message_sent_at", jsonObject.optString("message_sent_at"));
                Logger.getInstance().d("messages:" + jsonObject.optString("receiver_id"));
                String rId = jsonObject.optString("receiver_id");
                if (rId != null && rId.length() > 0) {
                    JSONObject cache = KakaoGameUtil.updateLeaderboardCache(rId, user);
                    PreferenceStore.getInstance().saveLeaderboardCache(cache);
                }
            } catch (JSONException e) {
                Logger.getInstance().e(e);
            }
        } else if (path.equals(UrlBuilder.toJsonResourcePath("messages_v3", "invite"))) {
            try {
                JSONObject user = new JSONObject();
                user.put("last_message_sent_at", jsonObject.optString("message_sent_at"));
                Logger.getInstance().d("invite:" + jsonObject.optString("receiver_id"));
                String rId = jsonObject.optString("receiver_id");
                if (rId != null && rId.length() > 0) {
                    JSONObject cache = KakaoGameUtil.updateLeaderboardCache(rId, user);
                    PreferenceStore.getInstance().saveLeaderboardCache(cache);
                }
            } catch (JSONException e) {
                Logger.getInstance().e(e);
            }
        } else if (path.equals(UrlBuilder.toJsonPath("friends"))) {
            try {
                // The friend list is sorted before it is cached, and both update marks are set
                // only if the save reports success.
                jsonObject = KakaoGameUtil.sortLeaderboard(jsonObject);

                if (PreferenceStore.getInstance().saveLeaderboardCache(jsonObject)) {
                    PreferenceStore.getInstance().markLeaderboardCacheUpdated();
                    PreferenceStore.getInstance().markLeaderboardUpdated();
                }
            } catch (JSONException e) {
                Logger.getInstance().e(e);
            }
        } else if (path.equals(UrlBuilder.toJsonResourcePath("friends", "scores"))) {
            try {
                // Scores are merged into the cached friends, and only the leaderboard mark is set,
                // not the cache mark.
                jsonObject = KakaoGameUtil.updateAppFriends(jsonObject);
                if (PreferenceStore.getInstance().saveLeaderboardCache(jsonObject)) {
                    PreferenceStore.getInstance().markLeaderboardUpdated();
                }
            } catch (JSONException e) {
                Logger.getInstance().e(e);
            }
        } else if (path.equals(UrlBuilder.toJsonResourcePath("user", "use_heart"))) {
            // The update token is kept only while present, and it is cleared below once
            // update_result succeeds.
            if (jsonObject.has("update_token")) {
                try {
                    PreferenceStore.getInstance().setLeaderBoardUpdateToken(jsonObject.optString("update_token"));
                }catch (Exception e) {
                    Logger.getInstance().e(e);
                }
            }
        } else if (path.equals(UrlBuilder.toJsonPath("update_result"))) {
            PreferenceStore.getInstance().clearLeaderBoardUpdateToken();
        } else if (path.equals(UrlBuilder.toJsonPath("block_message"))) {
            try {
                JSONObject user = new JSONObject();
                // The block flag is written into the cache entry named by user_id.
                user.put("block_message", jsonObject.optBoolean("block_message"));
                JSONObject cache = KakaoGameUtil.updateLeaderboardCache(jsonObject.optString("user_id"), user);
                PreferenceStore.getInstance().saveLeaderboardCache(cache);
            } catch (JSONException e) {
                Logger.getInstance().e(e);
            }
        } else if (path.equals(UrlBuilder.toJsonPath("game"))) {
            // optString returns an empty string when the key is missing, and that empty value is
            // still stored.
            String next_score_reset_time = jsonObject.optString("next_score_reset_time");
            PreferenceStore.getInstance().setLeaderBoardNextScoreResetTime(next_score_reset_time);
        }

        // For the friends paths the sorted or merged JSON, not the raw response, is what reaches
        // the wrapped handler.
        handler.sendMessage(handler.obtainMessage(1, statusCode, kakaoStatus, jsonObject));
    }

    @Override
    protected void onFailure(int statusCode, int kakaoStatus, JSONObject jsonObject) {
        switch (statusCode) {
            case 401:
                if (!retried) {
                    // The first 401 sends nothing to the handler here, because the request is
                    // handed to the token refresh along with its method, path and params.
                    KakaoGameTaskManager.refreshAccessToken(method, path, handler, params);
                } else {
                    // A 401 on the repeat clears the stored tokens and then reports failure.
                    TokenStore.getInstance().clearTokens();
                    handler.sendMessage(handler.obtainMessage(2, statusCode, kakaoStatus, jsonObject));
                }
                break;
            default:
                handler.sendMessage(handler.obtainMessage(2, statusCode, kakaoStatus, jsonObject));
                break;
        }
    }
}
