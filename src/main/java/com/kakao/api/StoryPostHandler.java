/*
 * On a successful response it writes the bitmap to a file and starts activityClass with the file
 * path and post text as extras. On failure it reports to responseHandler, and for three Kakao
 * statuses it first shows a localized alert. Messages go to responseHandler only on failure or
 * when the image cannot be written, each with what 2.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.kakao.api.imagecache.ImageUtils;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONObject;

class StoryPostHandler extends KakaoResponseHandler {
    final Kakao kakao;
    final KakaoResponseHandler responseHandler;
    final Activity activity;
    final Bitmap image;
    final String postText;
    final Locale locale;

    /**
     * Activity class started on success; it receives "EXTRA_IMAGE_PATH" and "EXTRA_POST_STRING".
     */
    final Class activityClass;

    StoryPostHandler(Kakao kakao, Context context, KakaoResponseHandler responseHandler, Activity activity, Locale locale,
                     Class activityClass, Bitmap image, String postString) {
        super(context);
        this.kakao = kakao;
        this.responseHandler = responseHandler;
        this.activity = activity;
        this.locale = locale;
        this.activityClass = activityClass;
        this.image = image;
        this.postText = postString;
    }

    @Override
    protected void onSuccess(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        try {
            Intent intent = new Intent(activity, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The image is written before the intent is sent, so the started activity gets a path
            // to a file that already exists. An IOException here sends what 2 with -500 and
            // KakaoMessage's generic error instead of starting anything.
            String path = ImageUtils.writeStoryImage(activity, image);
            intent.putExtra("EXTRA_IMAGE_PATH", path);
            intent.putExtra("EXTRA_POST_STRING", postText);
            activity.startActivity(intent);
        } catch (IOException e) {
            responseHandler.sendMessage(Message.obtain(responseHandler,
                    2,
                    httpStatus, -500, KakaoMessage.getErrorMessage()));
        }
    }

    @Override
    protected void onFailure(int httpStatus, int kakaoStatus, JSONObject responseJson) {
        // A failure with no JSON sends what 2 with arg1 0 and -500 and no payload, since there is
        // no body to pass on.
        if (responseJson == null) {
            Logger.getInstance().e("startPostStoryActivity, onError");
            responseHandler.sendMessage(Message.obtain(responseHandler, 2, 0, -500));
            return;
        }
        switch (kakaoStatus) {
            // These Kakao statuses show a localized alert here and report a "handled" error, so the
            // caller need not show its own message.
            case -21:
            case -20:
            case -13:
                // The alert text is looked up by status and the locale's language code, for
                // example "ko" for a Korean locale.
                kakao.showErrorAlert(activity, KakaoMessage.getMessage(kakaoStatus, locale.getLanguage()));
                responseHandler.sendMessage(Message.obtain(responseHandler, 2,
                        httpStatus, -500, KakaoMessage.getHandledErrorMessage()));
                break;
            // Every other status is passed on unchanged with the server's JSON.
            default:
                responseHandler.sendMessage(Message.obtain(responseHandler,
                        2, httpStatus, kakaoStatus, responseJson));
                break;
        }
    }
}
