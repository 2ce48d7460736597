/*
 * Covers the reward video ad and the two host bridges built on the SSP SDK. showAd plays the video
 * in a VideoView appended to the activity's content, and finishVideo completes it by hand. The
 * Cocos2dx host logs each native callback under tag Cocos2dxHost, and hostLog collects these in
 * order, so the bridge test can compare the full sequence. The AIR host example logs method names
 * under its own tag.
 */
package com.igaworks.ssp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.evbevan.omok.R;
import com.igaworks.ssp.part.interstitial.activity.IGAWInterstitialActivity;
import com.igaworks.ssp.part.video.IgawRewardVideoAd;
import com.igaworks.ssp.plugin.cocos2dx.IgawSSPCocos2dxBanner;

import host.igaw.AirHostExample;
import host.igaw.Cocos2dxHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAndHostsTest extends SspTestSupport {

	/** Plays the video that showAd added to the activity to its end. */
	private static void finishVideo(Activity a) {
		// The video is taken as the last child of the content frame, where showAd put it.
		// Completing it must remove it from the view tree.
		ViewGroup content = a.findViewById(android.R.id.content);
		VideoView video = (VideoView) content.getChildAt(content.getChildCount() - 1);
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertNull(video.getParent());
	}

	@Test
	public void rewardVideoLoadsPlaysRewardsAndCloses() throws Exception {
		IgawRewardVideoAd ad = new IgawRewardVideoAd(activity);
		ad.setRewardVideoAdEventCallbackListener(listener);
		// showAd before any placement or load gives "VideoOpenFailed" as the first event.
		ad.showAd();
		ad.setPlacementId("igaw-video");
		ad.loadAd();
		waitForEvent("VideoLoaded");
		ad.showAd();
		finishVideo(activity);
		// On completion, the reward's amount and unit ("10 coin") are reported before the close.
		assertEquals(Arrays.asList("VideoOpenFailed", "VideoLoaded", "VideoOpened", "VideoCompleted 10 coin", "VideoClosed"), events);

		// A placement whose creative has no video does not load as a reward video.
		events.clear();
		ad.setPlacementId("igaw-interstitial");
		ad.loadAd();
		// The failure arrives as a single event with code 5002, the same code IgawBannerAdTest
		// gets for no fill.
		waitForEvent("VideoLoadFailed 5002");
	}

	private List<String> hostLog() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxHost"))
			calls.add(item.msg);
		return calls;
	}

	@Test
	public void cocos2dxBridgeCallsReachTheHostsNatives() throws Exception {
		Cocos2dxHostActivity host = Robolectric.buildActivity(Cocos2dxHostActivity.class).setup().get();
		host.showBanner("igaw-banner");
		waitFor(() -> hostLog().contains("OnBannerAdReceiveSuccess"));
		// Created again, the banner moves to the bottom, and its old container goes.
		ViewGroup content = host.findViewById(android.R.id.content);
		// Counted before create(0, 1) so the check can see the count unchanged: the old container
		// is removed and the new one appended last. The new container has bottom, horizontally
		// centred gravity and holds the banner as its only child.
		int children = content.getChildCount();
		IgawSSPCocos2dxBanner.create(0, 1);
		LinearLayout moved = (LinearLayout) content.getChildAt(children - 1);
		assertEquals(Arrays.asList(children, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 1),
				Arrays.asList(content.getChildCount(), moved.getGravity(), moved.getChildCount()));

		host.loadInterstitial("igaw-interstitial", "ff8800");
		waitFor(() -> hostLog().contains("OnInterstitialLoaded"));
		host.showInterstitial();
		waitFor(() -> hostLog().contains("OnInterstitialOpened"));
		IGAWInterstitialActivity a = Robolectric.buildActivity(IGAWInterstitialActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		// The hex colour reaches the ad as the number it spells.
		assertEquals(0xFF8800, ((ColorDrawable) a.findViewById(R.id.interstitial_container).getBackground()).getColor());

		host.loadRewardVideo("igaw-video");
		waitFor(() -> hostLog().contains("OnRewardVideoAdLoaded"));
		host.showRewardVideo();
		waitFor(() -> hostLog().contains("OnRewardVideoAdOpened"));
		finishVideo(host);
		// Over the bridge, the reward's amount and unit arrive tab-joined in a single log line.
		assertEquals(Arrays.asList("OnBannerAdReceiveSuccess", "OnInterstitialLoaded", "OnInterstitialOpened",
				"OnRewardVideoAdLoaded", "OnRewardVideoAdOpened", "OnRewardVideoPlayCompleted\t10\tcoin", "OnRewardVideoAdClosed"), hostLog());
	}

	@Test
	public void airFunctionLogsTheMethodName() {
		// call returns null for loadInterstitialAd. Two calls give three log lines: showVideoAd
		// logs its name and then "Method Name is wrong...".
		assertNull(AirHostExample.call(activity, "loadInterstitialAd"));
		AirHostExample.call(activity, "showVideoAd");
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IgawAdpopcornANEPlugin"))
			log.add(item.msg);
		assertEquals(Arrays.asList("Method Name : loadInterstitialAd", "Method Name : showVideoAd", "Method Name is wrong..."), log);
	}
}
