/*
 * Base class for the SSP tests. Before each test it starts a fresh SspAdServer and a plain
 * Robolectric activity, and after it the server is stopped. The nested Listener implements the
 * banner, interstitial and reward video listener interfaces and turns each callback into a string
 * in events, with the error code or reward where one is passed, so tests compare whole event
 * lists. waitFor and its two wrappers idle the main looper in real time while worker threads run,
 * whereas advance moves the looper's clock.
 */
package com.igaworks.ssp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

import host.igaw.SspAdServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the SSP server stand-in for each test and records what the public listeners are told. */
public abstract class SspTestSupport {
	protected SspAdServer server;
	protected Activity activity;
	/**
	 * Filled by listener and read by the tests, which clear it between phases.
	 */
	protected final List<String> events = new ArrayList<>();
	protected final Listener listener = new Listener();

	@Before
	public void startServer() throws Exception {
		server = SspAdServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (worker threads answer meanwhile). */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Sets a real-time deadline of 10 s. Each pass idles the looper, checks the condition,
		// then sleeps 10 ms so worker threads can post. On timeout, the message lists the events
		// and the server's requests.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out; events " + events + ", requests " + server.requests());
			Thread.sleep(10);
		}
	}

	/** Waits until the SDK's mediation requests have been answered and handed to the main looper. */
	protected void waitForAdConfig() throws InterruptedException {
		// Both checks are needed: a request has reached /ssp/ad, and no igaw-ssp-request thread is
		// still alive. The idle afterwards runs whatever that thread posted before it ended.
		waitFor(() -> !server.requests("/ssp/ad").isEmpty()
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("igaw-ssp-request")));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void waitForEvent(String event) throws InterruptedException {
		waitFor(() -> events.contains(event));
	}

	protected static void advance(long millis) {
		// Runs every main-looper task due within millis by moving the clock, without real
		// sleeping. For example, advance(5000) fires a 5 s timeout at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected class Listener implements IBannerEventCallbackListener, IInterstitialEventCallbackListener, IRewardVideoAdEventCallbackListener {
		private void add(String e) {
			events.add(e);
		}

		public void OnBannerAdReceiveSuccess() { add("BannerSuccess"); }
		public void OnBannerAdReceiveFailed(SSPErrorCode e) { add("BannerFailed " + e.getErrorCode()); }
		public void OnInterstitialLoaded() { add("InterstitialLoaded"); }
		public void OnInterstitialReceiveFailed(SSPErrorCode e) { add("InterstitialReceiveFailed " + e.getErrorCode()); }
		public void OnInterstitialOpened() { add("InterstitialOpened"); }
		public void OnInterstitialOpenFailed(SSPErrorCode e) { add("InterstitialOpenFailed " + e.getErrorCode()); }
		public void OnInterstitialClosed(int code) { add("InterstitialClosed " + code); }
		public void OnRewardVideoAdLoaded() { add("VideoLoaded"); }
		public void OnRewardVideoAdLoadFailed(SSPErrorCode e) { add("VideoLoadFailed " + e.getErrorCode()); }
		public void OnRewardVideoAdOpened() { add("VideoOpened"); }
		/**
		 * OnRewardVideoAdOpenFalied is passed no error code, so the event has none.
		 */
		public void OnRewardVideoAdOpenFalied() { add("VideoOpenFailed"); }
		/**
		 * The network-specific completions record a fixed label only, without the amount.
		 */
		public void OnAdMobVideoCompleted(int amount) { add("AdMobCompleted"); }
		public void OnMintegralVideoCompleted(float amount) { add("MintegralCompleted"); }
		public void OnRewardVideoPlayCompleted(long amount, String unit) { add("VideoCompleted " + amount + " " + unit); }
		public void OnRewardVideoAdClosed() { add("VideoClosed"); }
		public void OnUnityAdsVideoCompleted() { add("UnityCompleted"); }
	}
}
