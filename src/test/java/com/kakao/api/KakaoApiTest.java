package com.kakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class KakaoApiTest extends KakaoTestBase {

    @Test
    public void localUserAndFriendsAreNormalisedAndCached() throws Exception {
        login();
        // Adds friend 2002 nicknamed a; the test expects it first among app friends, ahead of b,
        // while user 3001 among the other friends comes from the server's own data.
        server.addFriend(true, "2002", "a", 0);
        Recorder user = new Recorder();
        kakao.localUser(user);
        assertEquals("1001", user.await().body.getString("user_id"));

        Recorder friends = new Recorder();
        kakao.friends(friends);
        JSONArray appFriends = friends.await().body.getJSONArray("app_friends_info");
        assertEquals("a", appFriends.getJSONObject(0).getString("nickname"));
        assertEquals("b", appFriends.getJSONObject(1).getString("nickname"));
        assertEquals("3001", friends.body.getJSONArray("friends_info").getJSONObject(0).getString("user_id"));

        // The request count before the repeat call: the second friends call must be answered from
        // cache with the same body and no new request.
        int sent = server.requests().size();
        Recorder cached = new Recorder();
        kakao.friends(cached);
        assertEquals(friends.body.toString(), cached.await().body.toString());
        assertEquals(sent, server.requests().size());

        // users/me stores its caching interval, not over its domain.
        new UserInfoHandler(app, new Recorder(), false, KakaoTask.HttpMethod.Get, UrlBuilder.toJsonResourcePath("users", "me"), null)
                .onSuccess(200, 0, new JSONObject().put("domain", "kakao.test").put("caching_interval", 5000));
        // The interval from the reply is stored as is, 5000.
        assertEquals(5000, PreferenceStore.getInstance().getCachingInterval());
    }

    @Test
    public void linkMessageIsSentWithMetaInfo() throws Exception {
        login();
        Map<String, Object> meta = new HashMap<String, Object>();
        meta.put("executeurl", "omok://open");
        Recorder rec = new Recorder();
        // Receiver 2001 and template 3783 are sent as receiver_id and template_id, and the meta
        // map travels as a JSON string under metainfo.
        kakao.sendLinkMessage(app, rec, "2001", "3783", meta);
        assertEquals("success", rec.await().events.get(rec.events.size() - 1));
        Map<String, String> sent = server.last("/api/chats/link_v3.json").params;
        assertEquals("2001", sent.get("receiver_id"));
        assertEquals("3783", sent.get("template_id"));
        assertEquals("omok://open", new JSONObject(sent.get("metainfo")).getString("executeurl"));

        Recorder failed = new Recorder();
        // The server refuses receiver 5998; the failure carries HTTP 400 and status -31 from its
        // reply.
        kakao.sendLinkMessage(app, failed, "5998", "3783", meta);
        failed.await();
        assertEquals(Arrays.asList(400, -31), Arrays.asList(failed.http, failed.status));
    }

    @Test
    public void linkMessageUploadsItsImageFirst() throws Exception {
        login();
        Map<String, Object> meta = new HashMap<String, Object>();
        // A bitmap under "image" makes the SDK upload it before sending the message.
        meta.put("image", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        Recorder rec = new Recorder();
        kakao.sendLinkMessage(app, rec, "2001", "1990", meta);
        assertEquals("success", rec.await().events.get(rec.events.size() - 1));
        assertEquals(Arrays.asList("/api/upload/image.json", "/api/chats/link_v3.json"), server.paths());
        assertEquals("image.jpg", server.last("/api/upload/image.json").params.get("file.filename"));
        JSONObject sent = new JSONObject(server.last("/api/chats/link_v3.json").params.get("metainfo"));
        // The uploaded image is replaced in metainfo by its server URL (base, /img/k plus digits,
        // /image.jpg) and by its 4x3 size, and the "image" key itself is dropped.
        assertTrue(sent.getString("imageUrl").matches(server.baseUrl() + "/img/k\\d+/image.jpg"));
        assertEquals(4, sent.getInt("imageWidth"));
        assertEquals(3, sent.getInt("imageHeight"));
        assertFalse(sent.has("image"));
    }

    @Test
    public void agreementFlowSendsChoicesAndJoins() throws Exception {
        login();
        Activity activity = activity();
        Recorder rec = new Recorder();
        kakao.checkAgreement(activity, rec);
        // The dialog appears only after the SDK's own thread finishes its agreement check, so the
        // test polls for it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AgreementWebViewDialog);
        AgreementWebViewDialog dialog = (AgreementWebViewDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog.webView).getLastLoadedUrl().startsWith(server.baseUrl() + "/auth/apps/agreement.html?"));
        assertTrue(shadowOf(dialog.webView).getLastLoadedUrl().contains("terms=required"));

        // Simulates the page navigating to the callback URL: joinMemberShip=y leads to a join
        // request, while terms alone is passed on to agreement.json.
        shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView, "kakaocid://agreement?joinMemberShip=y&terms=agree");
        rec.await();
        assertEquals("success", rec.events.get(rec.events.size() - 1));
        assertFalse(dialog.isShowing());
        assertTrue(server.paths().contains("/api/users/join.json"));
        Map<String, String> sent = server.last("/api/agreement.json").params;
        assertEquals("agree", sent.get("terms"));
        assertFalse(sent.containsKey("joinMemberShip"));

        Recorder again = new Recorder();
        // A second check finds nothing left to agree to: it succeeds with a null body and opens no
        // new dialog, so the latest dialog is still the first one.
        kakao.checkAgreement(activity, again);
        assertEquals("success", again.await().events.get(again.events.size() - 1));
        assertNull(again.body);
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // A reply with nothing to send gives an empty query.
        assertEquals("", ApiUtils.buildQueryString(new JSONObject().put("agreementPopup", "y")));
    }

    @Test
    public void agreementPageErrorReportsFailure() throws Exception {
        login();
        Recorder rec = new Recorder();
        kakao.checkAgreement(activity(), rec);
        await(() -> ShadowDialog.getLatestDialog() instanceof AgreementWebViewDialog);
        AgreementWebViewDialog dialog = (AgreementWebViewDialog) ShadowDialog.getLatestDialog();
        // A page load error (code -2) closes the dialog and fails the call with HTTP 400 and
        // status -500.
        shadowOf(dialog.webView).getWebViewClient().onReceivedError(dialog.webView, -2, "offline", "x");
        rec.await();
        assertEquals(Arrays.asList(400, -500), Arrays.asList(rec.http, rec.status));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clientSettingDialogShowsProgressAndClosesOnBack() throws Exception {
        login();
        Recorder rec = new Recorder();
        kakao.showClientSetting(activity(), rec);
        await(() -> ShadowDialog.getLatestDialog() instanceof ClientSettingDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        // The settings page URL carries the access token and both client credentials as query
        // parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("access_token=AT&client_id=cid&client_secret=secret"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A progress dialog is shown when a page starts and dismissed when it finishes.
        client.onPageStarted(web, "x", null);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        client.onPageFinished(web, "x");
        assertFalse(progress.isShowing());

        // Pressing back closes the settings dialog and reports success with an empty JSON object.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        rec.await();
        assertEquals("{}", rec.body.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storyIsPostedWithFeedTemplate() throws Exception {
        login();
        Recorder rec = new Recorder();
        // The feed request comes first and supplies the scrap value (scrap1) that the post request
        // then sends along with the message and extra.
        kakao.postStory(rec, "hello", "x=1");
        assertEquals("success", rec.await().events.get(rec.events.size() - 1));
        assertEquals(Arrays.asList("/story/story_feed.json", "/story/story/post.json"), server.paths());
        Map<String, String> sent = server.last("/story/story/post.json").params;
        assertEquals(Arrays.asList("scrap1", "hello", "x=1"), Arrays.asList(sent.get("scrap"), sent.get("message"), sent.get("extra")));
        assertEquals("hello", rec.body.getString("message"));
    }

    @Test
    public void storyActivityStartsWithSavedImage() throws Exception {
        login();
        Activity activity = activity();
        // The profile request runs before the activity starts; the bitmap is saved to a file whose
        // path goes in EXTRA_IMAGE_PATH, and the text goes in EXTRA_POST_STRING.
        kakao.startPostStoryActivity(new Recorder(), activity, Activity.class, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "text");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("/story/story/profile.json", server.paths().get(0));
        assertTrue(new File(started.getStringExtra("EXTRA_IMAGE_PATH")).length() > 0);
        assertEquals("text", started.getStringExtra("EXTRA_POST_STRING"));
    }

    @Test
    public void fileUploadIsRepeatedAfterTokenRefresh() throws Exception {
        // The server only knows refresh token RT0 (paired with an unused access token), so the
        // stale access token is rejected. The SDK then refreshes and repeats the upload, giving
        // the three paths checked below.
        server.addTokens("unused", "RT0");
        kakao.setTokens("stale", "RT0");
        File file = new File(app.getCacheDir(), "score.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("12");
        }
        Recorder rec = new Recorder();
        kakao.uploadImage(rec, file);
        assertEquals("success", rec.await().events.get(rec.events.size() - 1));
        assertEquals(Arrays.asList("/api/upload/image.json", "/auth/oauth/token", "/api/upload/image.json"), server.paths());
        // The multipart filename is taken from the uploaded file's name.
        assertEquals("score.txt", server.last("/api/upload/image.json").params.get("file.filename"));
    }
}
