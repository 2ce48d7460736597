package com.evbevan.omok;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as its host would, with the Play billing stand-in bound and the Kakao server
 * stand-in running, and prints the log, the engine's calls (tag OmokEngine) among it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStart {
	@Test
	public void start() throws Exception {
		// Prints each log line as it is written, so the engine calls show up in the output.
		ShadowLog.stream = System.out;
		AppTest.bindBilling();
		// Gives the activity window focus, which setup alone does not.
		Engine.start().windowFocusChanged(true);
		// the Kakao login check runs 2 s after resume
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
	}
}
