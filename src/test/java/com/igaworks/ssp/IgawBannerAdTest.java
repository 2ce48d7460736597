package com.igaworks.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fsn.cauly.CaulyAdView;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.view.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class IgawBannerAdTest extends SspTestSupport {

	/**
	 * The banner becomes the activity's content before loadAd, so the creative lands in a live
	 * window. Its callbacks go to the shared recorder from SspTestSupport.
	 */
	private IgawBannerAd banner(String placementId) {
		IgawBannerAd banner = new IgawBannerAd(activity);
		banner.setPlacementId(placementId);
		banner.setAdSize(AdSize.BANNER_320x50);
		banner.setBannerEventCallbackListener(listener);
		banner.setAutoBgColor(true);
		activity.setContentView(banner);
		banner.loadAd();
		return banner;
	}

	@Test
	public void igawBannerShowsImageTracksImpressionAndClickAndOpensLanding() throws Exception {
		IgawBannerAd banner = banner("igaw-banner");
		waitForEvent("BannerSuccess");
		assertEquals("IGAW", banner.getCurrentNetwork());
		BannerAdView adView = (BannerAdView) banner.getChildAt(0);
		assertTrue(adView.getDrawable() != null);
		// 100 ms of main-looper time is advanced before waiting for the single /track/imp request.
		advance(100);
		waitFor(() -> server.requests("/track/imp").size() == 1);

		adView.performClick();
		waitFor(() -> server.requests("/track/click").size() == 1);
		Intent landing = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, landing.getAction());
		assertEquals(server.baseUrl + "/landing", landing.getDataString());

		// The creative's icon, second image and ad label come along; the label opens the disclaimer.
		assertEquals(4, banner.getChildCount());
		// Children 1 to 3 are image views whose drawables load separately, so the test waits until
		// all three have one.
		waitFor(() -> IntStream.range(1, 4).allMatch(i -> ((ImageView) banner.getChildAt(i)).getDrawable() != null));
		IntStream.range(1, 4).mapToObj(banner::getChildAt).filter(View::hasOnClickListeners).findFirst().get().performClick();
		assertEquals(server.baseUrl + "/disclaimer", shadowOf(activity).getNextStartedActivity().getDataString());

		// Stopping removes every view the creative added.
		banner.stopAd();
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void mediationFallsBackThroughFacebookAndMezzoTimeoutsToCauly() throws Exception {
		IgawBannerAd banner = banner("mediation-banner");
		waitForAdConfig();
		// The first 5 s brings no event. The banner succeeds only after the second 5 s, with CAULY
		// as its network.
		advance(5000);
		assertTrue(events.isEmpty());
		advance(5000);
		waitForEvent("BannerSuccess");
		assertEquals("CAULY", banner.getCurrentNetwork());
		assertTrue(banner.getChildAt(0) instanceof CaulyAdView);
		// The banner reports success while still invisible and becomes visible within the next 350
		// ms of looper time.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		advance(350);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Arrays.asList("BannerSuccess"), events);
	}

	@Test
	public void noFillGives5002AndServerDownGives100001() throws Exception {
		banner("nofill");
		waitForEvent("BannerFailed 5002");
		// With the server stopped, the next load gives 100001 instead of 5002, and each load
		// reports exactly one event.
		server.stop();
		banner("igaw-banner");
		waitForEvent("BannerFailed 100001");
		assertEquals(Arrays.asList("BannerFailed 5002", "BannerFailed 100001"), events);
	}
}
