/*
 * Builds a GET request by appending URL-encoded parameters to the request URL as a query string.
 */
package com.kakao.api;

import com.kakao.api.util.KakaoTextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

class QueryStringGetTask extends KakaoTask {

    /**
     * Each parameter adds "k=v&", so the finished string keeps a trailing '&', and with no
     * parameters the URL ends in a bare "?".
     */
    private String query = "?";

    public QueryStringGetTask(KakaoResponseHandler handler) {
        super(handler);
    }

    @Override
    protected HttpUriRequest createRequest() {
        return new HttpGet(m_requestUrl + query);
    }

    @Override
    public void setBody(String key) {
        //GET은 사용하지 않음
    }

    @Override
    public void addParameter(String key, String value) {

        try {
            String k = URLEncoder.encode(key, "UTF-8");
            // Null or empty values are encoded as empty, so ("a b", null) appends "a+b=&".
            String v = URLEncoder.encode(KakaoTextUtils.isEmpty(value) ? "" : value, "UTF-8");
            query = String.format("%s%s=%s&", query, k, v);
        } catch (UnsupportedEncodingException e) {
            Logger.getInstance().e(e);
        }
    }
}
