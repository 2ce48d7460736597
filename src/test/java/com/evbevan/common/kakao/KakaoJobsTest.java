/*
 * End-to-end tests of the Kakao login, messaging, logout and unregister flows, run against a local
 * server object that records each request. freshKakao resets that server and the static
 * KakaoManager state before each test, so no tokens carry over from an earlier test. startLoggedIn
 * stores the same access and refresh tokens both on the server and in the app's auth preferences
 * before the activity starts. Each test drives a flow and waits in the engine call log for the
 * notification that ends it. It then reads the server's last request to a path to check what was
 * sent.
 */
package com.evbevan.common.kakao;

import static com.evbevan.omok.Engine.await;
import static com.evbevan.omok.Engine.calls;
import static com.evbevan.omok.Engine.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evbevan.common.C;
import com.evbevan.omok.MainActivity;
import com.kakao.standin.KakaoStandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KakaoJobsTest {
	KakaoStandInServer server;

	@Before
	public void freshKakao() throws Exception {
		server = KakaoStandInServer.shared();
		server.reset();
		// KakaoManager keeps static state, which is cleared here so that each test starts logged
		// out.
		KakaoManager.kakao = null;
		KakaoManager.setNotLogin();
	}

	static SharedPreferences prefs() {
		// The tests read and write this preferences file directly to set up and check stored
		// tokens.
		return RuntimeEnvironment.getApplication().getSharedPreferences("omok.kakao.auth.pref.key", Context.MODE_PRIVATE);
	}

	MainActivity startLoggedIn() throws Exception {
		// The tokens are registered on the server and written to the preferences before start, so
		// the login check at start-up finds them.
		server.addTokens("AT", "RT");
		prefs().edit().putString("access_token", "AT").putString("refresh_token", "RT").commit();
		return start().get();
	}

	@Test
	public void loginCheckWithoutTokensAsksForLogin() throws Exception {
		start();
		// Idling the main looper for two seconds lets the delayed login check at start-up run.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(calls().containsAll(List.of("setKakaoLogin\tfalse", "sendMobNotification\tNEED_KAKAO_LOGIN\t")));
	}

	@Test
	public void loginCheckWithTokensLoadsUserAndFriends() throws Exception {
		startLoggedIn();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Waits until setRefreshFriends is recorded; by then the user and both friends are
		// expected in the log.
		await("setRefreshFriends");
		assertTrue(calls().containsAll(List.of("setLocalUser\t1001\th1001\tme\t", "LoginCompleted",
				"addFriend\t2001\tb\t\tfalse\ttrue", "addFriend\t3001\tc\t\tfalse\ttrue")));
	}

	@Test
	public void loginTradesTheCodeForTokens() throws Exception {
		MainActivity act = start().get();
		C.kakaoLogin();
		// The login activity is built from the intent that the main activity started.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(act).getNextStartedActivity()).setup();
		// Hands the login activity the authorization code C1 as its activity result.
		login.get().onActivityResult(0x4b4b, Activity.RESULT_OK, new Intent().putExtra("code", "C1"));
		login.pause().resume();
		await("sendMobNotification\tREADY_KAKAO_LOGIN\t");
		// The code C1 must have been sent to the token endpoint.
		assertEquals("C1", server.last("/auth/oauth/token").params.get("code"));
		assertTrue(login.get().isFinishing());
		assertTrue(KakaoManager.kakao.hasTokens());
		assertTrue(prefs().contains("access_token"));
	}

	@Test
	public void gameAndInviteMessages() throws Exception {
		startLoggedIn();
		KakaoManager.sendGameMessage("2001");
		await("sendMobNotification\tKakaoSendMessageSucceed\t2001");
		// Game messages and invite messages go to different paths with different template ids.
		assertEquals("3783", server.last("/game/messages_v3/game.json").params.get("template_id"));
		KakaoManager.sendInviteMessage("3001");
		await("sendMobNotification\tKakaoInviteMessageSucceed\t3001");
		assertEquals("1990", server.last("/game/messages_v3/invite.json").params.get("template_id"));
	}

	@Test
	public void linkMessagesFromActivityAndOldStyle() throws Exception {
		MainActivity act = startLoggedIn();
		C.sendKakaoMessage("2001", false);
		Intent next = shadowOf(act).getNextStartedActivity();
		// With invite false, the message activity is started with the extra "N".
		assertEquals("N", next.getStringExtra("invite"));
		KakaoMessageActivity message = Robolectric.buildActivity(KakaoMessageActivity.class, next).setup().get();
		await("sendMobNotification\tKakaoSendMessageSucceed\t2001");
		assertTrue(message.isFinishing());
		assertEquals("3783", server.last("/api/chats/link_v3.json").params.get("template_id"));

		// An unknown friend id with invite true ends in an invite failure carrying the server's
		// code -31.
		C.sendKakaoMessage("9999", true);
		Robolectric.buildActivity(KakaoMessageActivity.class, shadowOf(act).getNextStartedActivity()).setup();
		await("sendMobNotification\tKakaoInviteMessageFail\t-31");

		// The old-style call with "Y" sends an invite through the link path, using the invite
		// template.
		KakaoManager.sendGameMessageOld("2001", "Y");
		await("sendMobNotification\tKakaoInviteMessageSucceed\t2001");
		assertEquals("1990", server.last("/api/chats/link_v3.json").params.get("template_id"));
	}

	@Test
	public void logoutThenUnregister() throws Exception {
		startLoggedIn();
		KakaoManager.logout();
		await("sendMobNotification\tNOTI_ON_KAKAO_LOGOUT\t");
		// Logout clears the client's tokens and removes the stored access token.
		assertFalse(KakaoManager.kakao.hasTokens());
		assertNull(prefs().getString("access_token", null));
		KakaoManager.unregister();
		// Without tokens, unregister fails; once the tokens are restored on both the server and
		// the client, it succeeds.
		await("sendMobNotification\tUnregisterFailed\t");
		server.addTokens("AT", "RT");
		KakaoManager.kakao.setTokens("AT", "RT");
		KakaoManager.unregister();
		await("sendMobNotification\tUnregisterSucceed\t");
	}
}
