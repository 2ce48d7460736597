/*
 * Process-wide store for the SDK's saved state in one SharedPreferences file: leaderboard cache,
 * domain and token, friend list, authorization code, caching intervals and server time offset. It
 * also builds the User-Agent string and encrypts text into Base64. init must run before
 * getInstance, which otherwise logs and returns null. The file is opened lazily, and one Editor is
 * created on the first write and reused by every setter, each of which commits synchronously. Most
 * keys end in "_1.4.2"; the two authorization code keys do not.
 */
package com.kakao.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.kakao.api.util.SimpleEncryption;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
class PreferenceStore {
    /**
     * Single instance, set by the first init and not replaced afterwards.
     */
    private static PreferenceStore instance;

    /**
     * Always the application context, because init passes getApplicationContext; holding it
     * therefore does not keep an activity alive.
     */
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Optional suffix for the preferences file name; null selects the base name.
     */
    private String prefsName;

    private PreferenceStore(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    /**
     * Lazily creates the one Editor that every setter shares. Because the object is shared, each
     * commit writes all changes pending on it.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            synchronized (PreferenceStore.class) {
                editor = getPreferences().edit();
            }
        }
        return editor;
    }

    private SharedPreferences getPreferences() {
        if (preferences == null) {
            synchronized (PreferenceStore.class) {
                // The file is "kakao.3pa", or for example "kakao.3pa.game" when prefsName is
                // "game". MODE_PRIVATE keeps the file to this app.
                String prefix = "kakao.3pa";
                if (prefsName != null) {
                    prefix = "kakao.3pa." + prefsName;
                }

                preferences = context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
            }
        }
        return preferences;
    }

    /**
     * Only the first call creates the store. Later calls return it unchanged, even with a
     * different prefsName, so the file name is fixed by the first init.
     */
    public static PreferenceStore init(Context context, String prefsName) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                instance = new PreferenceStore(context.getApplicationContext(), prefsName);
            }
        }
        return instance;
    }

    /**
     * init must run first. Without it this logs and returns null, and UrlBuilder's domain lookups
     * then throw NullPointerException.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            Logger.getInstance().e("SharedPreference not initialized.");
        }
        return instance;
    }

    //region KAT

    public static String getUserAgent(){
        // Produces space-separated "name/value" fields, for example "app_id/<package> sdk/1.4.2
        // os/android-19 lang/ko_KR res/720x1280 device/<model>". A null locale or model leaves its
        // value empty.
        return new StringBuilder()
                .append("app_id/")
                .append(Kakao.PACKAGE_NAME).append(" ")
                .append("sdk/").append("1.4.2").append(" ")
                .append("os/android-").append(Build.VERSION.SDK_INT).append(" ")
                .append("lang/").append(((Locale.getDefault() == null) ? "" : Locale.getDefault().toString())).append(" ")
                .append("res/").append(Kakao.SCREEN_WIDTH).append("x").append(Kakao.SCREEN_HEIGHT).append(" ")
                .append("device/").append(((Build.MODEL == null) ? "" : Build.MODEL))
                .toString();
    }

    /**
     * 리더보드 사용자 ID를 키로 텍스트를 암호화.
     * */
    public String encryptWithUserId(String plainText) {
        String	userId = null;
        // The key comes from the saved leaderboard "me" record: its "user_id" field, turned into
        // text whatever its JSON type.
        String me = PreferenceStore.getInstance().getLeaderBoardMe();
        // Without a saved record there is no key, so nothing is encrypted and null is returned.
        if (me == null) return null;
        try {
            JSONObject json = new JSONObject(me);
            // A record that is not JSON, or that lacks "user_id", throws here. The exception is
            // logged and userId stays null, which returns null below.
            userId = json.get("user_id").toString();
        } catch (JSONException e) {
            Logger.getInstance().e(e);
        }

        if (plainText == null || plainText.length() == 0 || userId == null || userId.length() == 0) return null;

        return encryptString(plainText, userId);
    }

    /**
     * @param plainText 암호화 하고자 하는 텍스트.
     * @param KAT 암호화를 위해 사용되는 Key.
     * */
    public String encryptString(String plainText, String KAT) {
        // Null or empty text or key returns null, so callers must treat null as "not encrypted".
        if (KAT == null || KAT.length() == 0 || plainText == null || plainText.length() == 0)	return null;

        // Both lengths are Java char counts of the strings, passed alongside the values to
        // SimpleEncryption.
        byte[] tmp = SimpleEncryption.encryptKtString(plainText, plainText.length(), KAT, KAT.length());

        // NO_WRAP keeps the Base64 output on one line with no line breaks.
        return Base64.encodeToString(tmp, Base64.NO_WRAP);

    }

    /**
     * length는 원하는 만큼만 암호화 시키고 싶을 때 그 길이를 전달받아서 처리.
     * */
    public String encryptBytes(byte[] source, int length, String KAT) {
        // Unlike encryptString, this makes no null or empty checks, so a null KAT throws
        // NullPointerException at KAT.length().
        byte[] tmp = SimpleEncryption.encryptKtByte(source, length, KAT, KAT.length());

        return Base64.encodeToString(tmp, Base64.NO_WRAP);
    }

    //endregion

    //region Clear All.

    public boolean clearAll() {
        // Removes every key in this preferences file, including the authorization code and friend
        // list, not only the leaderboard entries.
        return getEditor().clear().commit();
    }

    //endregion

    //region preference setter.

    public boolean setDomain(String domain) {
        // Each setter returns commit's result: true once the value is written to storage, false if
        // the write failed.
        return getEditor().putString("Domain_1.4.2", domain).commit();
    }

    public boolean setLeaderBoardApiDomain(String domain) {
        return getEditor().putString("LeaderBoardAPIDomain_1.4.2", domain).commit();
    }

    /** @param interval in milliseconds */
    public boolean setLeaderBoardCachingInterval(long interval) {
        return getEditor().putLong("LeaderBoardCachingInterval_1.4.2", interval).commit();
    }

    public boolean setLeaderBoardUpdateToken(String token) {
        return getEditor().putString("LeaderBoardUpdateToken_1.4.2", token).commit();
    }

    public boolean setCachingInterval(long interval) {
        return getEditor().putLong("CachingInterval_1.4.2", interval).commit();
    }

    /**
     * getSecondsUntilScoreReset subtracts this value and getServerTimeStamp adds it, so a positive
     * diff means the server clock is ahead of the device.
     */
    public boolean setLeaderBoardServerTimeDiff(long timeDiff) {
        return getEditor().putLong("LeaderBoardServerTimeDiff_1.4.2", timeDiff).commit();
    }

    /**
     * The friend JSON and its save time in milliseconds are written together in one commit.
     */
    public boolean saveFriends(JSONObject jsonObject) {
        return getEditor()
                .putString("Friend_1.4.2", jsonObject.toString())
                .putLong("FriendListUpdatedAt_1.4.2", System.currentTimeMillis())
                .commit();
    }

    public boolean saveLeaderBoardMe(JSONObject jsonObject) {
        return getEditor().putString("LeaderBoardMe_1.4.2", jsonObject.toString()).commit();
    }

    /**
     * Stores the code and the current time in milliseconds in one commit; clearAuthorization
     * removes the same two keys.
     */
    public boolean saveAuthorizationCode(String authorizationCode) {
        return getEditor()
                .putString("AuthorizationCode", authorizationCode)
                .putLong("AuthorizationCodeGotAt", System.currentTimeMillis())
                .commit();
    }

    public boolean saveLeaderboardCache(JSONObject jsonObject) {
        return getEditor().putString("LeaderboardCache_1.4.2", jsonObject.toString()).commit();
    }

    /**
     * removeKey, setLong, getLong and contains take any key, so callers pass the full stored name,
     * such as "LeaderboardCacheUpdatedAt_1.4.2".
     */
    public boolean removeKey(String key) {
        return getEditor().remove(key).commit();
    }

    public boolean setLong(String key, long value) {
        return getEditor().putLong(key, value).commit();
    }

    /**
     * Stored as the server's raw text in the form "yyyy-MM-ddTHH:mm:ss+09:00"; only
     * getSecondsUntilScoreReset parses it.
     */
    public boolean setLeaderBoardNextScoreResetTime(String nextScoreResetTime) {
        return getEditor().putString("LeaderBoardNextScoreResetTime_1.4.2", nextScoreResetTime).commit();
    }

    //endregion

    //region Clear preference.

    public boolean clearLeaderboard() {
        // Removes eight leaderboard keys. The next-score-reset time, friend list, "Domain_1.4.2"
        // and authorization entries stay.
        return getEditor()
                .remove("LeaderboardCache_1.4.2")
                .remove("LeaderboardCacheUpdatedAt_1.4.2")
                .remove("LeaderboardUpdatedAt_1.4.2")
                .remove("LeaderBoardAPIDomain_1.4.2")
                .remove("LeaderBoardMe_1.4.2")
                .remove("LeaderBoardCachingInterval_1.4.2")
                .remove("LeaderBoardUpdateToken_1.4.2")
                .remove("LeaderBoardServerTimeDiff_1.4.2")
                .commit();
    }

    public boolean clearAuthorization() {
        return getEditor()
                .remove("AuthorizationCode")
                .remove("AuthorizationCodeGotAt")
                .commit();
    }

    public boolean clearLeaderBoardApiDomain() {
        return getEditor().remove("LeaderBoardAPIDomain_1.4.2").commit();
    }

    public boolean clearLeaderBoardUpdateToken() {
        return getEditor().remove("LeaderBoardUpdateToken_1.4.2").commit();
    }

    //endregion

    //region preference getter.

    public String getAuthorizationCode() {
        // Null when no code has been saved or after clearAuthorization.
        return getPreferences().getString("AuthorizationCode", null);
    }

    public long getAuthorizationCodeGotAt() {
        return getPreferences().getLong("AuthorizationCodeGotAt", 0);
    }

    /**
     * Unlike the other getters, getDefaultDomain and getDefaultGameDomain return Config values and
     * read nothing from the file.
     */
    public String getDefaultDomain() {
        return Config.defaultDomain;
    }

    public String getDefaultGameDomain() {
        return Config.defaultGameDomain;
    }

    /**
     * Returns the saved domain or Config's default. getString throws ClassCastException if the key
     * holds a non-string value, and the catch turns that into the default.
     */
    public String getLeaderBoardApiDomain() {
        try {
            return getPreferences().getString("LeaderBoardAPIDomain_1.4.2", Config.defaultLeaderBoardApiDomain);

        } catch (Exception e) {
            Logger.getInstance().w("Game API Domain is null.");
            return Config.defaultLeaderBoardApiDomain;
        }
    }

    public long getLeaderboardUpdatedAt() {
        return getPreferences().getLong("LeaderboardUpdatedAt_1.4.2", 0);
    }

    public String getLeaderboardCache() {
        return getPreferences().getString("LeaderboardCache_1.4.2", null);
    }

    /* get leaderboard cache updated time */
    public long getLeaderboardCacheUpdatedAt() {
        return getPreferences().getLong("LeaderboardCacheUpdatedAt_1.4.2", 0);
    }

    public long getFriendListUpdatedAt() {
        return getPreferences().getLong("FriendListUpdatedAt_1.4.2", 0);
    }

    public String getFriends() {
        return getPreferences().getString("Friend_1.4.2", null);
    }

    public String getLeaderBoardMe() {
        return getPreferences().getString("LeaderBoardMe_1.4.2", null);
    }

    public long getLeaderBoardCachingInterval() {
        // When no interval is saved the default is 10 * 60 * 1000 = 600 000 ms, ten minutes;
        // getCachingInterval uses the same default.
        return getPreferences().getLong("LeaderBoardCachingInterval_1.4.2", 10 * 60 * 1000);
    }

    public String getLeaderBoardUpdateToken() {
        return getPreferences().getString("LeaderBoardUpdateToken_1.4.2", null);
    }

    public long getLeaderBoardServerTimeDiff() {
        return getPreferences().getLong("LeaderBoardServerTimeDiff_1.4.2", 0);
    }

    public long getCachingInterval() {
        return getPreferences().getLong("CachingInterval_1.4.2", 10 * 60 * 1000);
    }

    /**
     * A missing key reads as 0, so contains is needed to tell a stored 0 from no value.
     */
    public long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * @return 초
     * */
    public double getSecondsUntilScoreReset() {
        // Returns 0 when the time is missing, has no '+' offset, or fails to parse, so 0 also
        // stands for "unknown".
        String timeString = getPreferences().getString("LeaderBoardNextScoreResetTime_1.4.2", null);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        if (timeString == null || timeString.length() == 0) {
            return 0.0f;
        }

        // Requires exactly one '+'. A negative offset such as "-05:00", or a value with no offset,
        // yields one element and returns 0.
        String[] timeElements = timeString.split("\\+");

        if (timeElements.length != 2) {
            return 0.0f;
        }

        // '+' 뒤의 오프셋을 포맷에 그대로 붙이고, 그 오프셋의 시간대로 파싱함.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+" + timeElements[1]);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+" + timeElements[1]));

        try {
            // The part of the pattern after the seconds is literal text, so parse fails unless the
            // string carries that exact offset; a failure is printed and the method ends at 0.
            Date date = dateFormat.parse(timeString);
            // The reset time is server time: the stored diff (server minus device, in
            // milliseconds) brings it to the device clock.
            long millis = date.getTime() - getLeaderBoardServerTimeDiff();

            long currentTimeStampInMillis = System.currentTimeMillis();

            // Example: a reset 90 000 ms after the device's current time gives 90.0, and a reset
            // already past gives a negative value.
            return (millis - currentTimeStampInMillis) / 1000.0f;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0.0f;
    }

//endregion

    //region mark time.

    public void markLeaderboardUpdated() {
        // Stamps the leaderboard update time in device milliseconds; the commit result is
        // discarded.
        getEditor().putLong("LeaderboardUpdatedAt_1.4.2", System.currentTimeMillis()).commit();
    }

    public void markLeaderboardCacheUpdated() {
        getEditor().putLong("LeaderboardCacheUpdatedAt_1.4.2", System.currentTimeMillis()).commit();
    }

    /**
     * Returns Unix time in whole seconds on the server clock, that is, device time plus the saved
     * diff. Example: device time 1 000 000 ms and diff 5 000 ms give "1005".
     */
    public String getServerTimeStamp() {
        long serverTimeDiff = getLeaderBoardServerTimeDiff();
        long serverTimeStamp;

        if (serverTimeDiff == 0) {
            serverTimeStamp = System.currentTimeMillis() / 1000;

        } else {
            serverTimeStamp = (System.currentTimeMillis() + serverTimeDiff) / 1000;
        }

        return String.valueOf(serverTimeStamp);
    }

//endregion

}
