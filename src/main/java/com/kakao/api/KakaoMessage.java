/*
 * Builds the JSON bodies the SDK passes to handlers for its own errors. Most carry status -500 and
 * a short message; the handled variant adds a "handled" flag, and emptyResponse has no fields.
 * getMessage builds alert text for a server status code.
 */
package com.kakao.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bodies the SDK reports on its own, each a new object.
 */
class KakaoMessage {

    /**
     * Each call returns a fresh object, so a caller that adds fields changes no other body; a
     * failed put is only logged.
     */
    private static JSONObject error(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", -500);
            json.put("message", message);
        } catch (JSONException e) {
            Logger.getInstance().e(e);
        }
        return json;
    }

    static JSONObject getErrorMessage() {
        return error("error");
    }

    static JSONObject invalidResponse() {
        return error("invalid response");
    }

    static JSONObject emptyResponse() {
        return new JSONObject();
    }

    static JSONObject canceled() {
        return error("canceled");
    }

    static JSONObject getHandledErrorMessage() {
        JSONObject json = error("handled");
        try {
            json.put("handled", true);
        } catch (JSONException e) {
            Logger.getInstance().e(e);
        }
        return json;
    }

    /**
     * Alert text for a server status: Korean for "ko", English otherwise.
     */
    static String getMessage(int code, String lang) {
        // Only the exact string "ko" selects Korean, so "ko_KR" or "KO" gets English text; code
        // 500 gives "The request could not be completed. (error 500)".
        if ("ko".equals(lang)) {
            return "요청을 처리하지 못했습니다. (오류 " + code + ")";
        }
        return "The request could not be completed. (error " + code + ")";
    }
}
