/*
 * Static helpers for the request code: they read package version codes, turn maps and JSON objects
 * into JSON text or URL query strings and back, sort friend arrays by a string field, and check
 * whether an intent has a matching activity. toJsonArray and toJsonString log a JSONException and
 * return what was built so far. buildQueryString, sortJsonArray, toMap and normalizeFriendsInfo
 * pass JSON errors on to their caller.
 */
package com.kakao.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApiUtils {

    /**
     * Returns the versionCode of this app's own package, or 0 when the lookup throws; the failure
     * is only logged.
     */
    public static int getAppVersionCode(Context context) {
        int	version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;

        } catch (Exception e) {
            Logger.getInstance().e(e.getMessage());
        }
        return version;
    }

    /**
     * Each map becomes one JSON object with string values, in list order; an empty list yields
     * "[]".
     */
    public static String toJsonArray(List<Map<String, String>> params) {
        JSONArray items = new JSONArray();

        try {
            for (Map<String, String> map : params) {
                JSONObject json = new JSONObject();
                for (String key : map.keySet()) {
                    json.put(key, map.get(key));
                }
                items.put(json);
            }

        } catch (JSONException e) {
            Logger.getInstance().e(e.getMessage());
        }

        return items.toString();
    }

    /**
     * Values are put as they are, so a nested JSONObject or JSONArray value is embedded as JSON
     * rather than as quoted text.
     */
    public static String toJsonString(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();

        try {
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }

        } catch (JSONException e) {
            Logger.getInstance().e(e.getMessage());
        }

        return jsonObject.toString();
    }

    /**
     * Top-level entries come first, skipping "agreementPopup" and an object-valued "agreement",
     * and then the agreement object's own keys are appended as if they were top level. Values are
     * URL-encoded as UTF-8; keys are not. Order within each group follows HashMap iteration and is
     * not fixed. Example: {"a":"x y","agreementPopup":true,"agreement":{"b":1}} gives "a=x+y&b=1".
     */
    public static String buildQueryString(JSONObject params) throws UnsupportedEncodingException, JSONException {
        JSONObject agreement = params.optJSONObject("agreement");
        Map<String, Object> map = toMap(params);
        Logger.getInstance().d("agreement null");

        StringBuilder queryString = new StringBuilder();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey().equals("agreementPopup") || entry.getKey().equals("agreement")) {
                // A non-object "agreement" value is sent as a plain parameter
                if (!(entry.getKey().equals("agreement") && agreement == null)) {
                    continue;
                }
            }

            String value = URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8");
            queryString.append(entry.getKey()).append("=").append(value).append("&");
        }

        if (agreement != null) {
            Map<String, Object> agreemenet = toMap(agreement);
            for (Map.Entry<String, Object> entry : agreemenet.entrySet()) {
                String value = URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8");
                queryString.append(entry.getKey()).append("=").append(value).append("&");
            }
        }

        // Drops the trailing "&"; with nothing to send the query is empty.
        return queryString.length() == 0 ? "" : queryString.substring(0, queryString.length() - 1);
    }

    /**
     * Splits on '&' and then on the first '=' only, so "a=1&b=x=y" gives {a=1, b=x=y}. Every piece
     * must contain '=', and values are not URL-decoded. A repeated key keeps its last value but
     * stays at its first position in the LinkedHashMap.
     */
    public static Map<String, String> parseQueryString(String queryString) {
        String[] params = queryString.split("&");
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String param : params) {
            int pos = param.indexOf("=");
            map.put(param.substring(0, pos), param.substring(pos + 1));
        }

        return map;
    }

    /**
     * Every element must be a JSON object, or getJSONObject throws. An element lacking the key
     * compares as "" and so sorts ahead of the others. The input array keeps its order, and a new
     * array is returned.
     */
    public static JSONArray sortJsonArray(JSONArray array, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<JSONObject>();
        int len = array.length();
        for (int i = 0; i < len; i++) {
            list.add(array.getJSONObject(i));
        }
        Collections.sort(list, new JsonKeyComparator(key));

        return new JSONArray(list);
    }

    /**
     * Copies every key into a HashMap without converting values, so nested objects stay
     * JSONObject, arrays stay JSONArray and JSON null stays JSONObject.NULL. The cast to T is
     * unchecked, so a wrong T fails only where a value is used.
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> toMap(JSONObject object) throws JSONException {
        Map<String, T> map = new HashMap<String, T>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            T value = (T) object.get(key);

            map.put(key, value);
        }
        return map;
    }

    /**
     * MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is the set
     * startActivity can launch for an implicit intent.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (list == null) {
            return false;
        }

        return (list.size() > 0);
    }

    /**
     * Same lookup as getAppVersionCode, but for the fixed package name. 0 means that package is
     * not installed or the lookup failed.
     */
    public static int getKakaoTalkVersionCode(Context context) {
        int	version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.kakao.talk", 0);
            version = packageInfo.versionCode;

        } catch (Exception e) {
            Logger.getInstance().e(e.getMessage());
        }
        return version;
    }

    /**
     * Copies each key of friends into a new object. Only the "app_friends_info" and "friends_info"
     * arrays are replaced, by versions sorted by "nickname", and either must be an array of
     * objects or a JSONException is thrown.
     */
    public static JSONObject normalizeFriendsInfo(JSONObject friends) throws JSONException {
        JSONObject normalized = new JSONObject();

        Iterator<String> keys = friends.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("app_friends_info") || key.equals("friends_info")) {
                normalized.put(key, sortJsonArray(friends.getJSONArray(key), "nickname"));
            } else {
                normalized.put(key, friends.opt(key));
            }
        }

        return normalized;
    }
}
