/*
 * Holds the request flow shared by subclasses. Subclasses build the HTTP request in
 * createRequest() and take parameters through addParameter(). run() adds headers, executes the
 * request and passes the response to handleEntity(), which turns the body into JSON and decides
 * success or failure from the HTTP status and the body's "status" field.
 */
package com.kakao.api;

import android.os.Message;

import com.kakao.api.util.KakaoTextUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP request to a Kakao server, run on the SDK's background thread.
 * The handler gets what 0 when it starts, then 1 or 2 with the result, then onComplete().
 */
abstract class KakaoTask implements Runnable {

    enum HttpMethod {
        Get, Post
    }

    final KakaoResponseHandler handler;
    String m_requestUrl;
    /**
     * The client is kept as a field so the finally block in run() can shut down its connection
     * manager.
     */
    HttpClient client;

    KakaoTask(KakaoResponseHandler handler) {
        this.handler = handler;
    }

    protected abstract HttpUriRequest createRequest() throws IOException;

    public void setBody(String body) {
    }

    public abstract void addParameter(String key, String value);

    public void appendUri(String uri) {
        // Concatenates with no separator; with no URL yet, uri becomes the whole URL.
        m_requestUrl = (m_requestUrl == null) ? uri : m_requestUrl + uri;
    }

    protected void handleResponse(HttpResponse response) throws IOException {
        handleEntity(response.getStatusLine().getStatusCode(), response.getEntity());
    }

    protected void handleEntity(int statusCode, HttpEntity entity) throws IOException {
        // A missing entity becomes an empty string, which fails JSON parsing and is reported as an
        // invalid response with Kakao status -500.
        String body = (entity == null) ? "" : EntityUtils.toString(entity, "UTF-8");
        Logger.getInstance().d("--- response(" + statusCode + "): " + body);
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            handler.sendMessage(Message.obtain(handler, 2, statusCode, -500, KakaoMessage.invalidResponse()));
            return;
        }
        // Success needs HTTP 200 and a "status" that is 0 or absent. HTTP 200 with {"status":-401}
        // is a failure with arg2 -401, and HTTP 500 with {} is a failure with arg2 -500.
        if (statusCode == 200 && json.optInt("status", 0) == 0) {
            handler.sendMessage(Message.obtain(handler, 1, statusCode, 0, json));
        } else {
            handler.sendMessage(Message.obtain(handler, 2, statusCode, json.optInt("status", -500), json));
        }
    }

    @Override
    public void run() {
        handler.sendMessage(Message.obtain(handler, 0));
        client = new DefaultHttpClient();
        try {
            HttpUriRequest request = createRequest();
            String accessToken = TokenStore.getInstance().getAccessToken();
            // The bearer header is added only when a non-empty access token is stored.
            if (!KakaoTextUtils.isEmpty(accessToken)) {
                request.addHeader("Authorization", "Bearer " + accessToken);
            }
            request.addHeader("User-Agent", PreferenceStore.getUserAgent());
            Logger.getInstance().d("--- request: " + request.getMethod() + " " + m_requestUrl);
            handleResponse(client.execute(request));
        } catch (IOException e) {
            Logger.getInstance().e(e);
            handler.sendMessage(Message.obtain(handler, 2, 0, -500, KakaoMessage.getErrorMessage()));
        } finally {
            client.getConnectionManager().shutdown();
            // onComplete() is posted to the same handler queue after the result message, so it
            // runs after onStart and after the success or failure callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onComplete();
                }
            });
        }
    }
}
