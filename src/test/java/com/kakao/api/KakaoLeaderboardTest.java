package com.kakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.kakao.api.util.SimpleEncryption;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class KakaoLeaderboardTest extends KakaoTestBase {
    final KakaoLeaderboard leaderboard = KakaoLeaderboard.getInstance();
    final Map<String, Object> meta = new HashMap<String, Object>();

    /**
     * Reverses a field by running encryptKtByte again over the Base64-decoded bytes, so the test
     * relies on that routine undoing itself with the same key.
     */
    static String decrypt(String base64, String key) {
        byte[] src = Base64.decode(base64, Base64.NO_WRAP);
        return new String(SimpleEncryption.encryptKtByte(src, src.length, key, key.length()));
    }

    @Test
    public void gameMessageFetchesUserFirstAndEncryptsFields() throws Exception {
        login();
        meta.put("${sender_nick}", "myName");
        Recorder rec = new Recorder();
        // Sends heart count 3 and the 8-byte data "testdata"; the user lookup must precede the
        // message request.
        leaderboard.sendLinkGameMessage(app, rec, "2001", "3783", "", 3, "testdata".getBytes(), meta);
        assertEquals("success", rec.await().events.get(rec.events.size() - 1));
        assertEquals(Arrays.asList("/game/user.json", "/game/messages_v3/game.json"), server.paths());
        assertEquals("2001", rec.body.getString("receiver_id"));

        Map<String, String> sent = server.last("/game/messages_v3/game.json").params;
        // The timestamp is keyed with the user id 1001 and must lie within 60 seconds of now;
        // heart and data are keyed with the decrypted timestamp string.
        String ts = decrypt(sent.get("ts"), "1001");
        assertTrue(Math.abs(Long.parseLong(ts) - System.currentTimeMillis() / 1000) < 60);
        assertEquals("3", decrypt(sent.get("heart"), ts));
        assertEquals("testdata", decrypt(sent.get("data"), ts));
        assertEquals(Arrays.asList("2001", "3783", "myName"), Arrays.asList(sent.get("receiver_id"), sent.get("template_id"),
                new JSONObject(sent.get("metainfo")).getString("${sender_nick}")));
    }

    @Test
    public void gameDataMustBeOneToTwentyBytes() throws Exception {
        login();
        // Both empty (0 bytes) and 21-byte data fail with HTTP 400 and status -12 before any
        // message request, so only the user lookup reaches the server.
        for (byte[] data : new byte[][] { new byte[0], new byte[21] }) {
            Recorder rec = new Recorder();
            leaderboard.sendLinkGameMessage(app, rec, "2001", "3783", "", 0, data, meta);
            rec.await();
            assertEquals(Arrays.asList(400, -12), Arrays.asList(rec.http, rec.status));
        }
        assertEquals(Arrays.asList("/game/user.json"), server.paths());
    }

    @Test
    public void inviteIsSentToFriendsOnly() throws Exception {
        login();
        Recorder rec = new Recorder();
        // Invites go to 3001, one of the server's non-app friends; app user 5998 is refused with
        // 400 and -31.
        leaderboard.sendInviteLinkGameMessage(app, rec, "3001", "1990", meta);
        assertEquals("3001", rec.await().body.getString("receiver_id"));
        Map<String, String> sent = server.last("/game/messages_v3/invite.json").params;
        assertEquals(Arrays.asList("3001", "1990"), Arrays.asList(sent.get("receiver_id"), sent.get("template_id")));

        Recorder refused = new Recorder();
        leaderboard.sendInviteLinkGameMessage(app, refused, "5998", "1990", meta);
        refused.await();
        assertEquals(Arrays.asList(400, -31), Arrays.asList(refused.http, refused.status));
    }

    @Test
    public void leaderboardIsSortedCachedAndUpdatedByMessages() throws Exception {
        login();
        // Friend 2002 with score 30 is expected to rank ahead of 2001.
        server.addFriend(true, "2002", "a", 30);
        Recorder rec = new Recorder();
        leaderboard.loadLeaderboard(app, rec);
        JSONArray board = rec.await().body.getJSONArray("app_friends");
        assertEquals(Arrays.asList("2002", "2001"), Arrays.asList(board.getJSONObject(0).getString("user_id"), board.getJSONObject(1).getString("user_id")));

        Recorder message = new Recorder();
        // Null data with heart 0 is accepted; the send updates the cached entry of 2001 at index
        // 1, so the second load is served from cache and friends.json is fetched once.
        leaderboard.sendLinkGameMessage(app, message, "2001", "3783", "", 0, null, meta);
        message.await();
        Recorder cached = new Recorder();
        leaderboard.loadLeaderboard(app, cached);
        JSONObject entry = cached.await().body.getJSONArray("app_friends").getJSONObject(1);
        assertEquals(message.body.getString("message_sent_at"), entry.getString("last_message_sent_at"));
        assertEquals(1, server.paths().stream().filter("/game/friends.json"::equals).count());
    }

    @Test
    public void blockFlagIsCachedResetTimeKeepsItsOffsetAndNoUserGivesNoKey() throws Exception {
        PreferenceStore store = PreferenceStore.getInstance();
        // With no stored user id there is no key, so encryption gives null.
        assertNull(store.encryptWithUserId("123"));
        store.saveLeaderboardCache(new JSONObject().put("app_friends", new JSONArray().put(new JSONObject().put("user_id", "2001"))));
        // A block_message reply for user 2001 sets the flag on that user's entry in the cached
        // leaderboard.
        new CacheSyncResponseHandler(app, new Recorder(), false, KakaoTask.HttpMethod.Post, UrlBuilder.toJsonPath("block_message"), null)
                .onSuccess(200, 0, new JSONObject().put("user_id", "2001").put("block_message", true));
        assertTrue(new JSONObject(store.getLeaderboardCache()).getJSONArray("app_friends").getJSONObject(0).getBoolean("block_message"));

        TimeZone zone = TimeZone.getDefault();
        try {
            // The default zone is set to UTC while the reset time is written with a +09:00 offset
            // one hour ahead. The expected 3600 seconds (within 5) shows the offset is honoured;
            // finally restores the zone for later tests.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat seoul = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+09:00'");
            seoul.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
            store.setLeaderBoardNextScoreResetTime(seoul.format(new Date(System.currentTimeMillis() + 3600000)));
            assertEquals(3600, store.getSecondsUntilScoreReset(), 5);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void expiredTokenIsRefreshedForLeaderboardRequests() throws Exception {
        // As in the API tests, the stale access token forces a refresh between two messages.json
        // requests.
        server.addTokens("unused", "RT0");
        kakao.setTokens("stale", "RT0");
        Recorder rec = new Recorder();
        leaderboard.loadMessages(app, rec);
        assertTrue(rec.await().body.has("messages"));
        assertEquals(Arrays.asList("/game/messages.json", "/auth/oauth/token", "/game/messages.json"), server.paths());
    }
}
