/*
 * Takes the response of an image upload and turns it into a game message post. onSuccess first
 * gets the encrypted fields, then replaces the image entry of the metadata map with the uploaded
 * image's URL and size. It posts the message to the game messages resource through
 * KakaoGameTaskManager, with the caller's handler as the callback. encryptedFields is static and
 * derives the ts, heart and data values from one stored server timestamp. Problems found here
 * reach the handler as what 2 messages.
 */
package com.kakao.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 게임에서 사용하는 커스팀 메세지에 대한 응답을 처리 하기 위한 response handler
 *
 *
 */
class GameMessageHandler extends KakaoResponseHandler {

    final KakaoLeaderboard leaderboard;
    final int heart;
    final byte[] data;
    final KakaoResponseHandler handler;
    /**
     * Message metadata map; onSuccess changes it in place and serializes it as the metainfo field.
     */
    final Map params;
    /**
     * Only the bitmap's height and width are read here.
     */
    final Bitmap image;
    final String gameMsg;
    final String templateId;
    final String receiverId;
    /**
     * Used only to read the app version code; it is kept apart from the context given to super.
     */
    final Context appContext;

    GameMessageHandler(KakaoLeaderboard leaderboard, Context context, int heart, byte[] data, KakaoResponseHandler handler, Map params, Bitmap image, String gameMsg, String templateId, String receiverId, Context appContext) {
        super(context);
        this.leaderboard = leaderboard;
        this.heart = heart;
        this.data = data;
        this.handler = handler;
        this.params = params;
        this.image = image;
        this.gameMsg = gameMsg;
        this.templateId = templateId;
        this.receiverId = receiverId;
        this.appContext = appContext;

    }

    /**
     * request api에 성공한경우 게임에서 사용하는 커스팀 메세지를 처리 한다.
     * 
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData 이미지 업로드 응답의 body data
     */
    @Override
    protected void onSuccess(int httpStatusCode, int status, JSONObject responseData) {
        // The encrypted fields are built before anything else; null means the data length check
        // failed and the handler already has a failure message, so nothing is posted.
        ArrayList<NameValuePair> postValues = encryptedFields(heart, data, handler);
        if (postValues == null) {
            return;
        }

        // The image entry is dropped from the metadata, and the uploaded image's URL and size are
        // added in its place below.
        params.remove("image");

        String accessKey = null;
        String filePath = null;
        // The response needs both access_key and info; without them the handler gets a failure
        // (what 2, HTTP 200, status -500) even though the upload call itself succeeded.
        if (responseData.has("access_key") && responseData.has("info")) {
            try {
                accessKey = responseData.getString("access_key");
                JSONObject info = responseData.getJSONObject("info");
                JSONObject original = info.getJSONObject("original");
                filePath = original.getString("filename");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With access_key "k1" and info.original.filename "a.png", imageUrl becomes the image
            // server URL followed by "/k1/a.png".
            params.put("imageUrl", Config.getImageServerUrl() + "/" + accessKey + "/" + filePath);
            params.put("imageHeight", image.getHeight());
            params.put("imageWidth", image.getWidth());
            // metainfo is the whole params map as one JSON string, including the three image keys
            // just added.
            postValues.add(new BasicNameValuePair("metainfo", ApiUtils.toJsonString(params)));
            postValues.add(new BasicNameValuePair("game_msg", gameMsg));
            postValues.add(new BasicNameValuePair("template_id", templateId));
            postValues.add(new BasicNameValuePair("receiver_id", receiverId));
            postValues.add(new BasicNameValuePair("appver", Integer.toString(ApiUtils.getAppVersionCode(appContext))));
            Logger.getInstance().d(postValues.toString());
            // The final post goes straight to the caller's handler, so the message send result,
            // not the upload result, is what the caller receives.
            KakaoGameTaskManager.request(KakaoTask.HttpMethod.Post, UrlBuilder.toJsonResourcePath("messages_v3", "game"), handler, postValues, false);
        } else {
            handler.sendMessage(Message.obtain(handler, 2, 200, -500, responseData));
        }
    }

    /**
     * request api에 실패한경우 처리한다.
     * 
     * @param httpStatusCode HTTP 상태 코드
     * @param status api를 표현하는 상태값
     * @param responseData Http 응답의 body data
     */
    @Override
    protected void onFailure(int httpStatusCode, int status, JSONObject responseData) {

    }

    /**
     * The encrypted ts, heart and data fields of a game message, or null once a bad payload has
     * been reported to the handler.
     */
    static ArrayList<NameValuePair> encryptedFields(int heart, byte[] data, KakaoResponseHandler handler) {
        // A single timestamp read is used for ts and as the second argument to both the heart and
        // data encryption.
        String timeStamp = PreferenceStore.getInstance().getServerTimeStamp();
        ArrayList<NameValuePair> postValues = new ArrayList<NameValuePair>();

        String tsStr = PreferenceStore.getInstance().encryptWithUserId(timeStamp);

        // Null or empty encryption results are left out, so the post can lack ts or heart rather
        // than send an empty value.
        if (tsStr != null && tsStr.length() > 0) {
            postValues.add(new BasicNameValuePair("ts", tsStr));
        }

        String heartStr = PreferenceStore.getInstance().encryptString(Integer.toString(heart), timeStamp);

        if (heartStr != null && heartStr.length() > 0) {
            postValues.add(new BasicNameValuePair("heart", heartStr));
        }
        // data is optional; null skips both the check and the field.
        if (data != null) {
            // Only 1 to 20 bytes are accepted: an empty or a 21-byte array sends what 2, HTTP 400,
            // status -12 with an empty JSON object and returns null.
            if (data.length <= 0 || data.length > 20) {
                handler.sendMessage(Message.obtain(handler, 2, 400, -12, new JSONObject()));
                return null;
            }
            String b64Str = PreferenceStore.getInstance().encryptBytes(data, data.length, timeStamp);
            if (b64Str != null && b64Str.length() > 0) {
                postValues.add(new BasicNameValuePair("data", b64Str));
            }
        }
        return postValues;
    }
}
