/*
 * Builds the HTTP POST for a KakaoTask: setBody and addParameter collect the content, and
 * createRequest turns it into an HttpPost to m_requestUrl. A body that is not null takes priority
 * and is sent as a string entity. Otherwise the collected parameters are sent form-encoded as
 * UTF-8.
 */
package com.kakao.api;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * {@link KakaoTask.HttpMethod#Post}로 리퀘스트하는 task 클래스
 *
 */
class PostRequestTask extends KakaoTask {

    private String body;
    /**
     * Pairs keep the order they were added in, and a repeated key is added again as a separate
     * pair.
     */
    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

    public PostRequestTask(KakaoResponseHandler handler) {
        super(handler);
    }

    /**
     * body text를 설정 합니다. body text를 설정하면 {@link #params}는 무시 됩니다.
     *
     * @param body 요청 body text
     */
    @Override
    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public void addParameter(String key, String value) {
        params.add(new BasicNameValuePair(key, value));
    }

    @Override
    protected HttpUriRequest createRequest() throws IOException {
        HttpPost request = new HttpPost(m_requestUrl);

        // With no body and no parameters, the request carries an empty form entity.
        if (body == null) {
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        } else {
            request.setEntity(new StringEntity(body));
        }

        return request;
    }
}
