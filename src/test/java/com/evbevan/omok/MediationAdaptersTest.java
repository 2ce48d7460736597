/*
 * Drives each AdMob custom-event adapter, banner and interstitial, through the MediationHost
 * example, which loads the adapter class by name and records each callback it gets as a string in
 * its events list. Each adapter test first checks that a request made with the application context
 * is refused, then loads with the test activity and lets SspTestSupport.waitFor idle the main
 * looper until the adapter reports. It ends with onDestroy and checks that nothing is left behind:
 * no connectivity receiver, no attached creative, no late callback. The last test builds the event
 * forwarders directly to pin down how each SDK's error codes are mapped.
 */
package com.evbevan.omok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.evbevan.common.C;
import com.evbevan.omok.banner.AdfitBannerEventForwarder;
import com.evbevan.omok.banner.CaulyBanner;
import com.evbevan.omok.banner.IgawBannerEventForwarder;
import com.evbevan.omok.interstitial.CaulyInterstitialEventForwarder;
import com.evbevan.omok.interstitial.IgawInterstitialEventForwarder;
import com.fsn.cauly.CaulyAdView;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.SspTestSupport;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.interstitial.activity.IGAWInterstitialActivity;
import com.kakao.adfit.ads.ba.BannerAdView;

import host.admob.MediationHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The AdMob custom events, created and driven by the mediation host example. */
@RunWith(RobolectricTestRunner.class)
public class MediationAdaptersTest extends SspTestSupport {

	/**
	 * Prefixes the app package, so "banner.AdfitBanner" names com.evbevan.omok.banner.AdfitBanner.
	 * Every host in these tests is made here, so each adapter is also destroyed once before it has
	 * loaded anything.
	 */
	private MediationHost host(String adapter) throws Exception {
		MediationHost host = new MediationHost("com.evbevan.omok." + adapter);
		// Destroying before any request does nothing.
		host.onDestroy();
		return host;
	}

	/**
	 * Passes the application context instead of an activity, and the name's "banner" prefix
	 * chooses which request is made. Each test expects exactly one event, "failed 1", from this.
	 */
	private MediationHost refused(String adapter) throws Exception {
		MediationHost host = host(adapter);
		if (adapter.startsWith("banner"))
			host.requestBannerAd(activity.getApplicationContext(), "code");
		else
			host.requestInterstitialAd(activity.getApplicationContext(), "code");
		return host;
	}

	@Test
	public void adfitBannerLoadsItsViewAndDestroyLeavesNoReceiver() throws Exception {
		assertEquals(Arrays.asList("failed 1"), refused("banner.AdfitBanner").events);
		MediationHost host = host("banner.AdfitBanner");
		host.requestBannerAd(activity, "DAN-test");
		// waitFor keeps idling the main looper while the load runs, and returns once the adapter
		// has reported anything.
		waitFor(() -> !host.events.isEmpty());
		assertEquals(Arrays.asList("loaded"), host.events);
		assertTrue(host.bannerView instanceof BannerAdView);
		host.onPause();
		host.onResume();
		host.onDestroy();
		// The banner view registers for connectivity broadcasts while it runs (BannerAdViewTest
		// sees such a receiver after resume). After onDestroy, none may remain on the application.
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
	}

	@Test
	public void caulyBannerNeedsTheAdLayoutAndHandsOverItsDetachedView() throws Exception {
		// With C.adLayout null, the Cauly adapter fails at once with "failed 0", without any
		// looper time.
		C.adLayout = null;
		MediationHost noLayout = host("banner.CaulyBanner");
		noLayout.requestBannerAd(activity, "CAULY");
		assertEquals(Arrays.asList("failed 0"), noLayout.events);
		C.adLayout = new RelativeLayout(activity);
		assertEquals(Arrays.asList("failed 1"), refused("banner.CaulyBanner").events);
		MediationHost host = host("banner.CaulyBanner");
		host.requestBannerAd(activity, "CAULY");
		// Before it has loaded, the Cauly view sits in C.adLayout as its single child. Once
		// "loaded" arrives, it has been detached (count back to 0) and handed to the host as
		// bannerView.
		assertEquals(1, C.adLayout.getChildCount());
		waitFor(() -> !host.events.isEmpty());
		assertEquals(Arrays.asList("loaded"), host.events);
		assertTrue(host.bannerView instanceof CaulyAdView);
		assertEquals(0, C.adLayout.getChildCount());

		// Cauly's failure codes, and the view leaving the layout on each.
		CaulyBanner banner = (CaulyBanner) host.adapter;
		// Cleared so the assertion sees only the seven direct calls. 100 and 200 become 3, 400 and
		// -200 become 1, and 500, -100 and the unlisted 7 become 0.
		host.events.clear();
		for (int code : new int[] { 100, 200, 400, 500, -100, -200, 7 })
			banner.onFailedToReceiveAd(null, code, "");
		assertEquals(Arrays.asList("failed 3", "failed 3", "failed 1", "failed 0", "failed 0", "failed 1", "failed 0"), host.events);
		host.onDestroy();
	}

	@Test
	public void igawBannerLoadsThroughItsNetworkAndStopsOnDestroy() throws Exception {
		assertEquals(Arrays.asList("failed 1"), refused("banner.IgawBanner").events);
		MediationHost host = host("banner.IgawBanner");
		host.requestBannerAd(activity, "igaw-banner");
		waitFor(() -> !host.events.isEmpty());
		assertEquals(Arrays.asList("loaded"), host.events);
		IgawBannerAd banner = (IgawBannerAd) host.bannerView;
		assertEquals("IGAW", banner.getCurrentNetwork());
		// Kept before destroy so the next check can see that the creative was detached from the
		// banner.
		View creative = banner.getChildAt(0);
		host.onDestroy();
		assertEquals(null, creative.getParent());

		// Destroyed while its request is on its way: the late answer is dropped.
		MediationHost late = host("banner.IgawBanner");
		late.requestBannerAd(activity, "igaw-banner");
		late.onDestroy();
		// waitForAdConfig returns once the request thread has ended and its answer has been
		// posted. Waiting out the image thread and advancing 100 ms gives any delayed callback the
		// chance to fire, so an empty list shows the answer was dropped.
		waitForAdConfig();
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("igaw-ssp-image")));
		advance(100);
		assertTrue(late.events.isEmpty());
	}

	@Test
	public void caulyInterstitialLoadsShowsClosesAndIsCancelledOnDestroy() throws Exception {
		assertEquals(Arrays.asList("failed 1"), refused("interstitial.CaulyInterstitial").events);
		MediationHost host = host("interstitial.CaulyInterstitial");
		host.requestInterstitialAd(activity, "CAULY");
		waitFor(() -> host.events.contains("loaded"));
		host.showInterstitial();
		// The test starts no activity here. The Cauly interstitial reaches "closed" by itself once
		// shown.
		waitFor(() -> host.events.contains("closed"));
		host.onDestroy();
		// A show after onDestroy must add no event, even after 100 ms of looper time.
		host.showInterstitial();
		advance(100);
		assertEquals(Arrays.asList("loaded", "closed"), host.events);
	}

	@Test
	public void igawInterstitialOpensItsActivityAndReportsClosed() throws Exception {
		assertEquals(Arrays.asList("failed 1"), refused("interstitial.IgawInterstitial").events);
		MediationHost host = host("interstitial.IgawInterstitial");
		host.requestInterstitialAd(activity, "igaw-interstitial");
		waitFor(() -> host.events.contains("loaded"));
		host.showInterstitial();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(IGAWInterstitialActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the intent, so the test builds the activity from it and backs
		// out. The adapter turns this into "opened" and "closed".
		ActivityController<IGAWInterstitialActivity> c = Robolectric.buildActivity(IGAWInterstitialActivity.class, intent).setup();
		c.get().onBackPressed();
		c.pause().stop().destroy();
		assertEquals(Arrays.asList("loaded", "opened", "closed"), host.events);

		// Once destroyed, the loaded ad is gone: showing fails.
		host.requestInterstitialAd(activity, "igaw-interstitial");
		// A fourth event, "loaded", means the second ad is ready. The show after destroy then
		// lands at index 4.
		waitFor(() -> host.events.size() == 4);
		host.onDestroy();
		host.showInterstitial();
		assertEquals("failed 3", host.events.get(4));

		// Destroyed while its request is on its way: the late answer is dropped and nothing shows.
		host.requestInterstitialAd(activity, "igaw-interstitial");
		host.onDestroy();
		waitForAdConfig();
		host.showInterstitial();
		// One "failed 3" comes from the previous block's show and one from this show. The late
		// load adds nothing and starts no activity.
		assertEquals(Arrays.asList("failed 3", "failed 3"), host.events.subList(4, host.events.size()));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void forwardersMapSdkErrorCodesToAdMobCodes() throws Exception {
		// The forwarders are built around the host directly, with null as their second argument,
		// so only their error mapping runs. For Adfit, 202 becomes 2, 301 becomes 1, 302 becomes 3
		// and -1 becomes 0.
		MediationHost host = host("banner.AdfitBanner");
		AdfitBannerEventForwarder adfit = new AdfitBannerEventForwarder(host, null);
		for (int code : new int[] { 202, 301, 302, -1 })
			adfit.onAdFailed(code);
		assertEquals(Arrays.asList("failed 2", "failed 1", "failed 3", "failed 0"), host.events);

		// IGAW reports each failure once: the mapped code, or no fill for a code not mapped.
		host.events.clear();
		IgawBannerEventForwarder igaw = new IgawBannerEventForwarder(host, null, activity);
		for (int code : new int[] { 2030, 100001, 5002, 5003, 42 })
			igaw.OnBannerAdReceiveFailed(new SSPErrorCode(code, ""));
		assertEquals(Arrays.asList("failed 1", "failed 2", "failed 3", "failed 0", "failed 3"), host.events);

		host.events.clear();
		IgawInterstitialEventForwarder igawInterstitial = new IgawInterstitialEventForwarder(host, null);
		igawInterstitial.OnInterstitialReceiveFailed(new SSPErrorCode(5002, ""));
		igawInterstitial.OnInterstitialOpenFailed(new SSPErrorCode(5003, ""));
		// The Cauly interstitial forwarder maps 500 to 3, and onLeaveInterstitialAd is reported as
		// "left application".
		CaulyInterstitialEventForwarder cauly = new CaulyInterstitialEventForwarder(host, null);
		cauly.onFailedToReceiveInterstitialAd(null, 500, "");
		cauly.onLeaveInterstitialAd(null);
		assertEquals(Arrays.asList("failed 2", "failed 3", "failed 3", "left application"), host.events);
	}
}
