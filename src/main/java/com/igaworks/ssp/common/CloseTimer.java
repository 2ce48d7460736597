package com.igaworks.ssp.common;

import android.os.Handler;
import android.os.Looper;

/** Runs one callback on the main thread after a delay, unless cancelled first. */
public class CloseTimer {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable callback;

	public void start(int millis, Runnable callback) {
		// Cancelling first keeps at most one pending callback per timer.
		cancel();
		this.callback = callback;
		handler.postDelayed(callback, millis);
	}

	/**
	 * Does nothing when nothing is pending.
	 */
	public void cancel() {
		if (callback != null) {
			handler.removeCallbacks(callback);
			callback = null;
		}
	}
}
