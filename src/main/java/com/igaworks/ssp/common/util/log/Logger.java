/*
 * Thin wrappers over android.util.Log at debug, info, warning and error levels.
 */
package com.igaworks.ssp.common.util.log;

import android.util.Log;

/** SDK log, tag IGAW_SSP, each line prefixed with the calling thread's name. */
public class Logger {
	public static final String TAG = "IGAW_SSP";

	public static void log(Thread thread, String message) {
		Log.d(TAG, "[" + thread.getName() + "] " + message);
	}

	public static void printInfo(Thread thread, String message) {
		Log.i(TAG, "[" + thread.getName() + "] " + message);
	}

	public static void printWarning(Thread thread, String message) {
		Log.w(TAG, "[" + thread.getName() + "] " + message);
	}

	public static void printError(Thread thread, String message) {
		Log.e(TAG, "[" + thread.getName() + "] " + message);
	}

	public static void printException(Thread thread, Exception e) {
		// The exception's toString goes into the message, and passing the throwable also logs its
		// stack trace.
		Log.e(TAG, "[" + thread.getName() + "] " + e, e);
	}
}
