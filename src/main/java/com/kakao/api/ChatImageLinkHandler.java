/*
 * Second step of sending an image chat link. From the image server's upload response it builds the
 * image URL, adds that URL and the bitmap's size to the metainfo map, and posts the chat link
 * request. That request goes out with the caller's responseHandler, so the chat result reaches the
 * caller directly without passing through this handler again.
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

class ChatImageLinkHandler extends KakaoResponseHandler {
    final KakaoResponseHandler responseHandler;
    final Kakao kakao;
    /**
     * Metainfo map held by reference; onSuccess edits it in place before serializing it as
     * "metainfo".
     */
    final Map params;
    final String receiverId;
    final String templateId;
    final Bitmap image;

    ChatImageLinkHandler(Kakao kakao, Context context, Map params, KakaoResponseHandler responseHandler,
                         Bitmap image, String receiverId, String templateId) {
        super(context);
        this.kakao = kakao;
        this.params = params;
        this.responseHandler = responseHandler;
        this.image = image;
        this.receiverId = receiverId;
        this.templateId = templateId;
    }

    @Override
    protected void onSuccess(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        // The "image" entry is removed so that it is not part of the "metainfo" JSON built below.
        params.remove("image");
        // A response without both "access_key" and "info", or without the file name in "info", is
        // reported to the caller as a -500 error.
        if (responseJson.has("access_key") && responseJson.has("info")) {
            String accessKey = null;
            String fileName = null;
            try {
                accessKey = responseJson.getString("access_key");
                JSONObject info = responseJson.getJSONObject("info")
                        .getJSONObject("original");
                fileName = info.getString("filename");
            } catch (JSONException e) {
                e.printStackTrace();
                // This failure reports 200 as the HTTP status, not the upload's httpStatus.
                responseHandler.sendMessage(Message.obtain(responseHandler, 2, 200, -500, responseJson));
                return;
            }

            // Server, access key and original file name are joined with "/". For example, access
            // key "k1" and file "a.png" give "<image server>/k1/a.png".
            String url = Config.getImageServerUrl() + "/" + accessKey + "/" + fileName;
            params.put("imageUrl", url);
            // Height and width come from the bitmap kept by this handler, in pixels.
            params.put("imageHeight", image.getHeight());
            params.put("imageWidth", image.getWidth());
            List<NameValuePair> chatParams = new ArrayList<NameValuePair>();
            chatParams.add(new BasicNameValuePair("receiver_id", receiverId));
            chatParams.add(new BasicNameValuePair("appver", Integer.toString(ApiUtils.getAppVersionCode(getContext()))));
            chatParams.add(new BasicNameValuePair("template_id", templateId));
            chatParams.add(new BasicNameValuePair("metainfo", ApiUtils.toJsonString(params)));
            Logger.getInstance().d(chatParams.toString());
            // Posts the form pairs above to "/chats/link_v3.json".
            KakaoTaskManager.request(KakaoTask.HttpMethod.Post,
                    UrlBuilder.toJsonResourcePath("chats", "link_v3"),
                    responseHandler, chatParams, false);
            return;
        }
        responseHandler.sendMessage(Message.obtain(responseHandler,
                2, 200, -500,
                responseJson));
    }

    @Override
    protected void onFailure(int httpStatus, int kakaoStatus, JSONObject responseJson) {
    }
}
