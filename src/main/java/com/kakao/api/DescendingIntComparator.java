/*
 * Orders JSON objects by one integer field, largest first, for sorting lists.
 */
package com.kakao.api;

import java.util.Comparator;

import org.json.JSONObject;

final class DescendingIntComparator implements Comparator<JSONObject> {
    final String key;

    DescendingIntComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(JSONObject first, JSONObject second) {
        // Reversed subtraction sorts in descending order: 30 versus 10 gives 10 − 30 = −20, so 30
        // comes first. A missing key counts as 0.
        return second.optInt(key) - first.optInt(key);
    }
}
