/*
 * Sends the leaderboard and game-message requests, most through KakaoGameTaskManager; each result
 * reaches the caller's handler directly or through a wrapping handler. sendLinkGameMessage may
 * first fetch the leaderboard user and call itself again. After that it either uploads a Bitmap
 * image through KakaoTaskManager and lets GameMessageHandler continue, or posts the encrypted game
 * message directly. loadLeaderboard serves the cached leaderboard while it is fresh and otherwise
 * requests friends.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Leaderboard server requests: game and invite messages, the leaderboard and the message box.
 */
public class KakaoLeaderboard {
    /**
     * The instance is created lazily; getInstance is synchronized so concurrent first calls share
     * one instance.
     */
    private static KakaoLeaderboard instance;

    private KakaoLeaderboard() {
    }

    public static synchronized KakaoLeaderboard getInstance() {
        if (instance == null) {
            instance = new KakaoLeaderboard();
        }
        return instance;
    }

    /**
     * These parameters are shared by game and invite messages, in this order. metaInfo becomes one
     * JSON string, and appver is the app's version code as decimal text.
     */
    private static List<NameValuePair> messageParams(Context context, String receiverId, String templateId, Map<String, Object> metaInfo) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("receiver_id", receiverId));
        params.add(new BasicNameValuePair("template_id", templateId));
        params.add(new BasicNameValuePair("metainfo", ApiUtils.toJsonString(metaInfo)));
        params.add(new BasicNameValuePair("appver", Integer.toString(ApiUtils.getAppVersionCode(context))));
        return params;
    }

    /**
     * Sends a game message. The leaderboard user (the key of the encrypted fields) is fetched first
     * when it is not known; a Bitmap under "image" in metaInfo is uploaded first.
     */
    public void sendLinkGameMessage(final Context context, final KakaoResponseHandler handler, final String receiverId, final String templateId,
                                    final String gameMsg, final int heart, final byte[] data, final Map<String, Object> metaInfo) {
        final PreferenceStore store = PreferenceStore.getInstance();
        if (store.getLeaderBoardMe() == null) {
            // GET "user" on the leaderboard server with no params; the anonymous handler decides
            // whether to retry the send.
            KakaoGameTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.toJsonPath("user"), new KakaoResponseHandler(handler.getContext()) {
                @Override
                protected void onSuccess(int httpStatus, int kakaoStatus, JSONObject body) {
                    // The store is re-checked rather than trusting the success. If the leaderboard
                    // user is still unset, a failure with Kakao status -500 is reported instead of
                    // calling itself again, which would repeat the fetch without end.
                    if (store.getLeaderBoardMe() == null) {
                        handler.sendMessage(Message.obtain(handler, 2, httpStatus, -500, body));
                        return;
                    }
                    // This is the second pass with the same arguments; the leaderboard user is now
                    // set, so it goes on to the image or post step.
                    sendLinkGameMessage(context, handler, receiverId, templateId, gameMsg, heart, data, metaInfo);
                }

                @Override
                protected void onFailure(int httpStatus, int kakaoStatus, JSONObject body) {
                    // Request failures pass through with the server's statuses and body.
                    handler.sendMessage(Message.obtain(handler, 2, httpStatus, kakaoStatus, body));
                }
            }, new ArrayList<NameValuePair>(), false);
            return;
        }

        // metaInfo must be non-null here. Only a Bitmap value triggers the upload; any other
        // "image" value is sent inside metainfo.
        Object image = metaInfo.get("image");
        if (image instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) image;
            // The upload goes through KakaoTaskManager, not the leaderboard manager.
            // GameMessageHandler is handed the heart, data, game message, receiver, template,
            // metaInfo and the application context for the next step.
            KakaoTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonResourcePath("upload", "image"),
                    new GameMessageHandler(this, context, heart, data, handler, metaInfo, bitmap, gameMsg, templateId, receiverId, context.getApplicationContext()),
                    bitmap, false);
            return;
        }

        // The same fields as GameMessageHandler sends, without the image ones.
        List<NameValuePair> postValues = GameMessageHandler.encryptedFields(heart, data, handler);
        // When encryptedFields, which is given the handler, returns null, no request is made.
        if (postValues == null) {
            return;
        }
        // Fields go in this order: encrypted fields, game_msg, then receiver_id, template_id,
        // metainfo and appver.
        postValues.add(new BasicNameValuePair("game_msg", gameMsg));
        postValues.addAll(messageParams(context, receiverId, templateId, metaInfo));
        KakaoGameTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonResourcePath("messages_v3", "game"), handler, postValues, false);
    }

    public void sendInviteLinkGameMessage(Context context, KakaoResponseHandler handler, String receiverId, String templateId, Map<String, Object> metaInfo) {
        // Invite messages carry only the shared message parameters, with no encrypted fields and
        // no game_msg.
        KakaoGameTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonResourcePath("messages_v3", "invite"), handler,
                messageParams(context, receiverId, templateId, metaInfo), false);
    }

    /**
     * Answers from the cached leaderboard while it is within the leaderboard caching interval.
     */
    public void loadLeaderboard(Context context, KakaoResponseHandler handler) {
        PreferenceStore store = PreferenceStore.getInstance();
        String cache = store.getLeaderboardCache();
        // The freshness rule matches Kakao.friends() but uses the leaderboard's own timestamp and
        // interval; an unparsable cache is logged and the request is made.
        if (cache != null && System.currentTimeMillis() - store.getLeaderboardCacheUpdatedAt() < store.getLeaderBoardCachingInterval()) {
            try {
                handler.sendMessage(Message.obtain(handler, 1, 200, 0, new JSONObject(cache)));
                return;
            } catch (JSONException e) {
                Logger.getInstance().e(e);
            }
        }
        // On a cache miss, friends are requested from the leaderboard server through
        // FriendsResponseHandler, built with this instance and the caller's handler.
        KakaoGameTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.toJsonPath("friends"),
                new FriendsResponseHandler(this, context, handler), new ArrayList<NameValuePair>(), false);
    }

    public void loadMessages(Context context, KakaoResponseHandler handler) {
        // Messages have no cache here, so each call makes a request.
        KakaoGameTaskManager.request(KakaoTask.HttpMethod.Get, UrlBuilder.toJsonPath("messages"),
                new MessageResponseHandler(this, context, handler), new ArrayList<NameValuePair>(), false);
    }
}
