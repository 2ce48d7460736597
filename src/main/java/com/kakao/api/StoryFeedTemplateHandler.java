/*
 * First step of posting a story from a template. From the template response it takes the first
 * "story_feed" entry's scrap and message, then calls Kakao.postStory with a
 * ForwardingResponseHandler that relays that post's result to the caller's responseHandler. A
 * response missing any of these fields, or a failed template request, is reported to
 * responseHandler as what 2 with the statuses and JSON unchanged.
 */
package com.kakao.api;

import android.content.Context;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class StoryFeedTemplateHandler extends KakaoResponseHandler {
    final Kakao kakao;
    final KakaoResponseHandler responseHandler;
    final String message;
    final String extra;

    StoryFeedTemplateHandler(Kakao kakao, Context context,  String message, KakaoResponseHandler responseHandler,
                             String extra) {

        super(context);
        this.kakao = kakao;
        this.message = message;
        this.responseHandler = responseHandler;
        this.extra = extra;
    }

    @Override
    protected void onSuccess(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        try {
            // Only the first feed entry is used. An empty array makes getJSONObject(0) throw and
            // ends in the failure message below.
            JSONArray linkList = responseJson.getJSONArray("story_feed");
            JSONObject linkObject = linkList.getJSONObject(0);
            String scrap = linkObject.getString("scrap");

            Boolean inputRequired = linkObject.getBoolean("enabled");
            String message = this.message;
            // When "enabled" is false, the server's "message" replaces the caller's text, and it
            // must then be present or the JSON error path runs.
            if (inputRequired == false) {
                message = linkObject.getString("message");
            }

            kakao.postStory(new ForwardingResponseHandler(this, responseHandler.getContext()), scrap, message, extra);

        } catch (JSONException e) {
            e.printStackTrace();
            responseHandler.sendMessage(Message.obtain(responseHandler,
                    2,
                    httpStatus, kakaoStatus, responseJson));
        }
    }

    @Override
    protected void onFailure(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        Logger.getInstance().d("storyFeedTemplate error");

        responseHandler.sendMessage(Message.obtain(responseHandler,
                2, httpStatus, kakaoStatus,
                responseJson));
    }
}
