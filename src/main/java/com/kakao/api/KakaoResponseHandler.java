package com.kakao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Receives the results of SDK requests on the main thread.
 * Message what 0 is the start, 1 a success and 2 a failure; arg1 is the HTTP status (0 when there
 * was no response), arg2 the Kakao status and obj the response body.
 */
public abstract class KakaoResponseHandler extends Handler {
    private final Context context;

    public KakaoResponseHandler(Context context) {
        // Bound to the main looper, so the callbacks run on the main thread whichever thread sends
        // the message.
        super(context.getMainLooper());
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Called when the request starts.
     */
    public void onStart() {
    }

    /**
     * Called after the request has finished, after its result.
     */
    public void onComplete() {
    }

    /**
     * body is null when the message carried no JSONObject.
     */
    protected abstract void onSuccess(int httpStatus, int kakaoStatus, JSONObject body);

    protected abstract void onFailure(int httpStatus, int kakaoStatus, JSONObject body);

    @Override
    public void handleMessage(Message msg) {
        // Anything other than a JSONObject (no body, an exception) reaches the callbacks as null.
        JSONObject body = (msg.obj instanceof JSONObject) ? (JSONObject) msg.obj : null;
        switch (msg.what) {
            case 0:
                onStart();
                break;
            case 1:
                onSuccess(msg.arg1, msg.arg2, body);
                break;
            case 2:
                onFailure(msg.arg1, msg.arg2, body);
                break;
            // Other what values go to Handler's default, which does nothing.
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
