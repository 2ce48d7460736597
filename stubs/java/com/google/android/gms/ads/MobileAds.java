/* Stand-in for the Google Mobile Ads SDK (AdMob): plain, no network, no mediation. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/**
	 * An empty body here; the SDK starts its initialization.
	 */
	public static void initialize(Context context, String appId) {
	}
}
