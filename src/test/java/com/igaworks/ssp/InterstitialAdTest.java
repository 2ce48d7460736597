package com.igaworks.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evbevan.omok.R;
import com.igaworks.ssp.part.interstitial.InterstitialAd;
import com.igaworks.ssp.part.interstitial.activity.IGAWInterstitialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest extends SspTestSupport {

	/**
	 * A null custom map leaves setCustomExtras uncalled. A load that never succeeds ends in
	 * waitFor's timeout rather than returning.
	 */
	private InterstitialAd load(String placementId, HashMap<String, Object> custom) throws Exception {
		InterstitialAd ad = new InterstitialAd(activity);
		ad.setPlacementId(placementId);
		ad.setInterstitialEventCallbackListener(listener);
		if (custom != null)
			ad.setCustomExtras(custom);
		ad.loadAd();
		waitForEvent("InterstitialLoaded");
		return ad;
	}

	/** Shows the loaded ad and starts the activity it asked for. */
	private ActivityController<IGAWInterstitialActivity> show(InterstitialAd ad) {
		ad.showAd();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(IGAWInterstitialActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(IGAWInterstitialActivity.class, intent).setup();
	}

	/**
	 * Text, size, colour, gravity, hideCloseBtn and the 120 dp swipe distance are fixed, and only
	 * the four arguments vary. The BLUE background is read back by autoCloseOnPauseReportsCode5.
	 */
	private static HashMap<String, Object> custom(boolean endingAd, int cancelableMillis, boolean autoClose, boolean swipeClose) {
		HashMap<String, Object> m = new HashMap<>();
		m.put("isEndingAd", endingAd);
		m.put("endingText", "");
		m.put("endingTextSize", 14);
		m.put("endingTextColor", Color.WHITE);
		m.put("endingTextGravity", Gravity.CENTER);
		m.put("backgroundColor", Color.BLUE);
		m.put("cancelableTimeMillis", cancelableMillis);
		m.put("hideCloseBtn", false);
		m.put("enableAutoClose", autoClose);
		m.put("enableSwipeClose", swipeClose);
		m.put("swipeMinDistanceDP", 120);
		return m;
	}

	@Test
	public void imageInterstitialShowsTracksAndClosesOnBackWithCode2AndByItsCloseButtonWith1() throws Exception {
		ActivityController<IGAWInterstitialActivity> c = show(load("igaw-interstitial", null));
		IGAWInterstitialActivity a = c.get();
		View image = a.findViewById(R.id.intersititial_image);
		// waitFor idles the looper until the image view turns visible. The impression and the
		// click then each reach the server exactly once.
		waitFor(() -> image.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.close_button).getVisibility());
		waitFor(() -> server.requests("/track/imp").size() == 1);
		image.performClick();
		waitFor(() -> server.requests("/track/click").size() == 1);

		a.onBackPressed();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		assertEquals(Arrays.asList("InterstitialLoaded", "InterstitialOpened", "InterstitialClosed 2"), events);

		// Cleared so the second list holds only this load, show and close.
		events.clear();
		c = show(load("igaw-interstitial", null));
		View secondClose = c.get().findViewById(R.id.close_button);
		waitFor(() -> secondClose.getVisibility() == View.VISIBLE);
		secondClose.performClick();
		c.pause().stop().destroy();
		assertEquals(Arrays.asList("InterstitialLoaded", "InterstitialOpened", "InterstitialClosed 1"), events);
	}

	@Test
	public void videoInterstitialLoadsWebContentAndCloseButtonReportsZero() throws Exception {
		ActivityController<IGAWInterstitialActivity> c = show(load("igaw-video", null));
		IGAWInterstitialActivity a = c.get();
		File html = new File(a.getFilesDir(), "tempFile-ssp-o.html");
		assertTrue(new String(Files.readAllBytes(html.toPath())).contains(server.baseUrl + "/video/ad.mp4"));
		WebView web = a.findViewById(R.id.interstitial_web);
		assertEquals("file://" + html.getPath(), shadowOf(web).getLastLoadedUrl());

		View close = a.findViewById(R.id.close_button);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		// A video interstitial always reports 0, whatever closed it.
		assertEquals("InterstitialClosed 0", events.get(events.size() - 1));
	}

	@Test
	public void flingsCloseWithCodes3And4() throws Exception {
		for (int code = 3; code <= 4; code++) {
			events.clear();
			// custom(false, 0, false, true) turns on swipe close only.
			ActivityController<IGAWInterstitialActivity> c = show(load("igaw-interstitial", custom(false, 0, false, true)));
			// For code 3 the finger moves from x=400 to x=100. For code 4 it moves from 100 to
			// 400. Both flings have an x velocity of 1000.
			MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, code == 3 ? 400 : 100, 100, 0);
			MotionEvent to = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, code == 3 ? 100 : 400, 100, 0);
			c.get().onFling(from, to, 1000, 0);
			assertTrue(c.get().isFinishing());
			c.pause().stop().destroy();
			assertEquals("InterstitialClosed " + code, events.get(events.size() - 1));
		}
	}

	@Test
	public void autoCloseOnPauseReportsCode5() throws Exception {
		// With enableAutoClose true, pausing the activity alone is enough to finish it.
		ActivityController<IGAWInterstitialActivity> c = show(load("igaw-interstitial", custom(false, 0, true, false)));
		assertEquals(Color.BLUE, ((ColorDrawable) c.get().findViewById(R.id.interstitial_container).getBackground()).getColor());
		c.pause();
		assertTrue(c.get().isFinishing());
		c.stop().destroy();
		assertEquals("InterstitialClosed 5", events.get(events.size() - 1));
	}

	@Test
	public void endingAdBlocksBackUntilCancelableTimePasses() throws Exception {
		// Asks for an 8000 ms cancelable time. Back is ignored at 0 ms and after 4000 ms, and
		// accepted after 5000 ms.
		ActivityController<IGAWInterstitialActivity> c = show(load("igaw-interstitial", custom(true, 8000, false, false)));
		IGAWInterstitialActivity a = c.get();
		TextView msg = a.findViewById(R.id.tv_end_msg);
		assertEquals(View.VISIBLE, msg.getVisibility());
		// With endingText empty, the message is just " Press back again to exit.", leading space
		// included.
		assertEquals(" Press back again to exit.", msg.getText().toString());
		a.onBackPressed();
		assertFalse(a.isFinishing());
		advance(4000);
		a.onBackPressed();
		assertFalse(a.isFinishing());
		// The delay is capped at 5 s.
		advance(1000);
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void showWithoutLoadFailsWith5003AndCaulyInterstitialClosesWithZero() throws Exception {
		InterstitialAd ad = new InterstitialAd(activity);
		ad.setInterstitialEventCallbackListener(listener);
		// With no placement and no load, showAd fails at once with 5003 and no activity is
		// started.
		ad.showAd();
		assertEquals(Arrays.asList("InterstitialOpenFailed 5003"), events);

		events.clear();
		// The Cauly placement needs no activity built by the test: showing it leads to opened and
		// then closed with code 0.
		ad = load("cauly-interstitial", null);
		ad.showAd();
		waitForEvent("InterstitialClosed 0");
		assertEquals(Arrays.asList("InterstitialLoaded", "InterstitialOpened", "InterstitialClosed 0"), events);
	}
}
