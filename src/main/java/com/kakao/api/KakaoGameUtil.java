/*
 * Reads the leaderboard cache from PreferenceStore, edits entries in place and returns the edited
 * object; none of these methods writes it back. updateLeaderboardCache and updateAppFriends both
 * locate entries with findUser and overwrite their fields with merge. updateAppFriends then
 * returns the result through sortLeaderboard.
 */
package com.kakao.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works on the cached leaderboard ("app_friends" and "friends" lists of user entries).
 */
class KakaoGameUtil {

    private static JSONObject loadCache() throws JSONException {
        String cache = PreferenceStore.getInstance().getLeaderboardCache();
        // No cache yields an empty object, so callers find no entries; a stored string that is not
        // valid JSON throws JSONException.
        return (cache == null) ? new JSONObject() : new JSONObject(cache);
    }

    /**
     * Copies every key of fields into target, replacing existing values and keeping keys that only
     * target has. {"score":10,"nick":"a"} merged with {"score":20} becomes
     * {"score":20,"nick":"a"}.
     */
    private static void merge(JSONObject target, JSONObject fields) throws JSONException {
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, fields.get(key));
        }
    }

    /**
     * Returns the first entry whose user_id string equals userId, or null when the list is missing
     * or nothing matches; an element that is not an object throws.
     */
    private static JSONObject findUser(JSONArray list, String userId) throws JSONException {
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                if (entry.optString("user_id").equals(userId)) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Merges fields into the cached entry of userId and returns the cache; the caller saves it.
     */
    static JSONObject updateLeaderboardCache(String userId, JSONObject fields) throws JSONException {
        JSONObject cache = loadCache();
        // A user listed in both arrays is updated in each. The entries are references into cache,
        // so merging changes the returned object.
        for (String key : new String[] { "app_friends", "friends" }) {
            JSONObject entry = findUser(cache.optJSONArray(key), userId);
            if (entry != null) {
                merge(entry, fields);
            }
        }
        return cache;
    }

    /**
     * Returns a copy with "app_friends" ordered by score, highest first.
     */
    static JSONObject sortLeaderboard(JSONObject leaderboard) throws JSONException {
        // Re-parsing the string gives a deep copy, so the caller's object is left unchanged.
        JSONObject sorted = new JSONObject(leaderboard.toString());
        JSONArray friends = sorted.optJSONArray("app_friends");
        if (friends != null) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < friends.length(); i++) {
                list.add(friends.getJSONObject(i));
            }
            Collections.sort(list, new DescendingIntComparator("score"));
            // Only "app_friends" is replaced, and other keys keep their content.
            sorted.put("app_friends", new JSONArray(list));
        }
        return sorted;
    }

    /**
     * Merges the "app_friends" scores into the cached entries by user_id and sorts the result.
     */
    static JSONObject updateAppFriends(JSONObject scores) throws JSONException {
        JSONObject cache = loadCache();
        JSONArray updates = scores.optJSONArray("app_friends");
        if (updates != null) {
            for (int i = 0; i < updates.length(); i++) {
                JSONObject update = updates.getJSONObject(i);
                // Updates whose user_id has no cached entry are dropped, and no new entries are
                // added.
                JSONObject entry = findUser(cache.optJSONArray("app_friends"), update.optString("user_id"));
                if (entry != null) {
                    merge(entry, update);
                }
            }
        }
        return sortLeaderboard(cache);
    }
}
