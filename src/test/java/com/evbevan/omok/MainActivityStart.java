package com.evbevan.omok;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app as its host would and prints the log, the engine's calls (tag OmokEngine) among it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStart {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().windowFocusChanged(true);
		// the Kakao login check runs 2 s after resume
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}
}
