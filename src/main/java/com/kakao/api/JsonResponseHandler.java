/*
 * Turns an HTTP response into one message on the KakaoResponseHandler. Bodies of status 200 and
 * 400 are parsed as JSON, and any other status fails at once with -500. A parsed 200 body is sent
 * as what 1. A 400 body whose "error" is "invalid_grant" clears TokenStore's tokens and fails with
 * -400; other errors and unparsable bodies fail with -500.
 */
package com.kakao.api;

import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

class JsonResponseHandler extends PostRequestTask {

    public JsonResponseHandler(KakaoResponseHandler handler) {
        super(handler);
    }

    @Override
    protected void handleEntity(int requestStatus, HttpEntity entity) {
        try {
            // The whole body is read into a string before parsing, and consumeContent then
            // releases the entity.
            String result = EntityUtils.toString(entity);
            entity.consumeContent();

            Logger.getInstance().d("--- response(" + requestStatus + ")");
            int status = 0;
            JSONObject json = null;
            try {
                json = new JSONObject(result);
            } catch (Exception e) {
                // A body that is not a JSON object is reported with KakaoMessage's generic error
                // message as the payload instead of the body.
                status = -500;
                handler.sendMessage(Message.obtain(handler, 2, requestStatus, status, KakaoMessage.getErrorMessage()));
                return;
            } finally {
                // The finally shuts down the client's connection manager after the parse attempt,
                // whether or not it succeeded. Everything after this point works only on the
                // parsed JSON.
                client.getConnectionManager().shutdown();
            }

            if (requestStatus == 200) {
                handler.sendMessage(Message.obtain(handler, 1, requestStatus, 0, json));

            } else {
                // optString yields "" when "error" is absent, so such a 400 response is treated as
                // a plain -500 error.
                boolean invalidGrant = json.optString("error").equals("invalid_grant");
                if (invalidGrant) {
                    status = -400;
                    // -400 is also written into the JSON as "status", so a receiver that reads
                    // only the object still sees it.
                    json.putOpt("status", status);
                    TokenStore.getInstance().clearTokens();
                    handler.sendMessage(Message.obtain(handler, 2, requestStatus, status, json));

                } else {
                    status = -500;
                    handler.sendMessage(Message.obtain(handler, 2, requestStatus, status, json));

                }
            }

        } catch (Throwable t) {
            // rethrow always throws; the throw keyword here only tells Java that this block cannot
            // finish normally.
            throw rethrow(t);
        }
    }

    @Override
    protected void handleResponse(HttpResponse response) {
        int	requestStatus = response.getStatusLine().getStatusCode();

        switch (requestStatus) {
            case 200: // Success
                handleEntity(requestStatus, response.getEntity());
                break;
            case 400: // invalid_grant
                handleEntity(requestStatus, response.getEntity());
                break;
            default: // error
                // No body is read for other statuses, so the message carries only the HTTP status
                // and -500, with no JSON.
                handler.sendMessage(Message.obtain(handler, 2, requestStatus, -500));
                break;
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
