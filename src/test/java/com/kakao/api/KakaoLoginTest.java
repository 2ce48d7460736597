package com.kakao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.kakao.standin.KakaoStandInServer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class KakaoLoginTest extends KakaoTestBase {

    @Test
    public void webLoginStoresTokensFromAppauthUrl() throws Exception {
        Recorder rec = new Recorder();
        kakao.login(activity(), rec);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView web = find(dialog.getWindow().getDecorView(), WebView.class);
        // The authorize URL is built from the base, the client id and the percent-encoded redirect
        // URI, with a trailing ampersand.
        assertEquals(server.baseUrl() + "/auth/oauth/authorize?client_id=cid&redirect_uri=kakaocid%3A%2F%2Foauth&",
                shadowOf(web).getLastLoadedUrl());

        // Returning true means the WebView does not load the callback URL; the tokens are read
        // from its query, stored, passed to the listener as AT/RT, and the dialog closes.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kakaocid://appauth?access_token=AT&refresh_token=RT"));
        rec.await();
        assertEquals("success", rec.events.get(0));
        assertEquals("AT", rec.body.getString("access_token"));
        assertTrue(kakao.hasTokens());
        assertEquals(Arrays.asList("AT/RT"), told);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void authorizationCodeIsTradedForTokens() throws Exception {
        Recorder rec = new Recorder();
        // A successful login result stores code C1; authorize then trades it at the token endpoint
        // and clears the stored code afterwards.
        kakao.onActivityResult(Kakao.LOGIN_REQUEST, Activity.RESULT_OK, new Intent().putExtra("code", "C1"), null, rec);
        kakao.authorize(rec);
        rec.await();
        KakaoStandInServer.Request token = server.last("/auth/oauth/token");
        assertEquals("authorization_code", token.params.get("grant_type"));
        assertEquals("C1", token.params.get("code"));
        assertEquals("cid", token.params.get("client_id"));
        assertEquals("secret", token.params.get("client_secret"));
        assertEquals("kakaocid://oauth", token.params.get("redirect_uri"));
        assertEquals(rec.body.getString("access_token"), TokenStore.getInstance().getAccessToken());
        assertTrue(kakao.hasTokens());
        assertNull(PreferenceStore.getInstance().getAuthorizationCode());
    }

    @Test
    public void canceledLoginReportsFailureAndAuthorizeSendsNothing() throws Exception {
        Recorder rec = new Recorder();
        // A cancelled result makes authorize fail with message "canceled" without any request.
        kakao.onActivityResult(Kakao.LOGIN_REQUEST, Activity.RESULT_CANCELED, null, null, rec);
        kakao.authorize(rec);
        rec.await();
        assertEquals(Arrays.asList("failure"), rec.events);
        assertEquals("canceled", rec.body.getString("message"));
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void expiredTokenIsRefreshedAndRequestReplayed() throws Exception {
        server.addTokens("unused", "RT0");
        kakao.setTokens("stale", "RT0");
        Recorder rec = new Recorder();
        kakao.localUser(rec);
        rec.await();
        assertEquals(Arrays.asList("/api/users/me.json", "/auth/oauth/token", "/api/users/me.json"), server.paths());
        assertEquals("success", rec.events.get(rec.events.size() - 1));
        assertEquals("1001", rec.body.getString("user_id"));
        String access = TokenStore.getInstance().getAccessToken();
        assertEquals("Bearer " + access, server.last("/api/users/me.json").authorization);
        // The listener is told once, with the refreshed pair.
        assertEquals(Arrays.asList(access + "/" + TokenStore.getInstance().getRefreshToken()), told);
    }

    @Test
    public void rejectedRefreshTokenClearsTokens() throws Exception {
        // An unknown refresh token makes the refresh fail with 400 and -400, and the SDK clears
        // both tokens, reporting null/null.
        kakao.setTokens("stale", "unknown");
        Recorder rec = new Recorder();
        kakao.localUser(rec);
        rec.await();
        assertEquals("failure", rec.events.get(rec.events.size() - 1));
        assertEquals(400, rec.http);
        assertEquals(-400, rec.status);
        assertFalse(kakao.hasTokens());
        assertEquals(Arrays.asList("null/null"), told);
    }

    @Test
    public void logoutClearsAndRevokesTokens() throws Exception {
        login();
        Recorder rec = new Recorder();
        kakao.logout(rec);
        rec.await();
        // Logout is a POST carrying the bearer token, and the tokens are cleared locally.
        assertEquals("POST", server.last("/api/users/logout.json").method);
        assertEquals("Bearer AT", server.last("/api/users/logout.json").authorization);
        assertFalse(kakao.hasTokens());
        assertEquals(Arrays.asList("null/null"), told);

        // The server has revoked the pair: the old access token gets 401 and its refresh invalid_grant.
        kakao.setTokens("AT", "RT");
        Recorder revoked = new Recorder();
        kakao.localUser(revoked);
        revoked.await();
        // The revoked access token gets 401 and the refresh is refused, so users/me is not
        // repeated.
        assertEquals(Arrays.asList("/api/users/logout.json", "/api/users/me.json", "/auth/oauth/token"), server.paths());
        assertEquals("invalid_grant", revoked.body.getString("error"));
    }

    @Test
    public void unregisterClearsTokensAndCompletes() throws Exception {
        login();
        Recorder rec = new Recorder();
        kakao.unregister(rec);
        // Waits for two events because complete arrives after success or failure, which
        // Recorder.await does not wait for.
        await(() -> rec.events.size() == 2);
        assertTrue(rec.events.containsAll(Arrays.asList("success", "complete")));
        assertEquals("POST", server.last("/api/users/unregister.json").method);
        assertFalse(kakao.hasTokens());

        kakao.setTokens("revoked", "RT");
        Recorder failed = new Recorder();
        kakao.unregister(failed);
        await(() -> failed.events.size() == 2);
        assertTrue(failed.events.containsAll(Arrays.asList("failure", "complete")));
        // A revoked token makes unregister fail with 401, and the stored tokens are kept.
        assertEquals(401, failed.http);
        assertTrue(kakao.hasTokens());
    }
}
