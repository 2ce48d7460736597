package com.igaworks.ssp.common;

import android.content.Context;

/**
 * SDK settings. The SSP server base URL is the Java system property igaw.ssp.server.url, read on
 * every getInstance.
 */
public class SdkConfig {
	public static final String SERVER_URL_PROPERTY = "igaw.ssp.server.url";

	private static SdkConfig instance;

	public String defaultEndingMessage = "Press back again to exit.";
	public String serverUrl;

	private SdkConfig() {
	}

	public static synchronized SdkConfig getInstance(Context context) {
		if (instance == null)
			instance = new SdkConfig();
		// Overwritten on every call, so a missing property clears a URL read earlier.
		instance.serverUrl = System.getProperty(SERVER_URL_PROPERTY);
		return instance;
	}
}
