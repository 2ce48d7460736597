package com.evbevan.omok;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kakao.standin.KakaoStandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the app and reads what the engine stand-in was told (tag OmokEngine). */
public class Engine {
	public static ActivityController<MainActivity> start() throws Exception {
		KakaoStandInServer.shared();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Every message logged under OmokEngine so far, in logging order; a call made twice appears
	 * twice.
	 */
	public static List<String> calls() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OmokEngine")) calls.add(item.msg);
		return calls;
	}

	/** Runs the main looper until the engine has been told call (tab-joined), for up to 5 s. */
	public static void await(String call) throws InterruptedException {
		until(() -> calls().contains(call), call);
	}

	/**
	 * Tries up to 500 times, 10 ms apart, so about 5 s plus idling time. The looper is idled
	 * before each check so that posted work runs, and the sleep gives other threads time to
	 * answer. On timeout, the failure lists every engine call seen.
	 */
	public static void until(BooleanSupplier done, String what) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			Thread.sleep(10);
		}
		fail("never: " + what + "; engine got " + calls());
	}

	/** The messages logged under tag, one a line. */
	public static String logs(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) sb.append(item.msg).append('\n');
		return sb.toString();
	}
}
