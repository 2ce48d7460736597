/*
 * Orders JSON objects by the string value of one key. optString makes a missing key compare as "",
 * and String.compareTo makes the order case-sensitive by UTF-16 code unit.
 */
package com.kakao.api;

import java.util.Comparator;

import org.json.JSONObject;

final class JsonKeyComparator implements Comparator<JSONObject> {
    final String key;

    JsonKeyComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(JSONObject obj1, JSONObject obj2) {
        return obj1.optString(key).compareTo(obj2.optString(key));
    }
}
