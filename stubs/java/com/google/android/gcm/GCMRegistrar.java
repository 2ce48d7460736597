/* Stand-in for the GCM client library (com.google.android.gcm): no push server; GCMRegistrar answers a registration locally. */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private GCMRegistrar() {}

	/** Answers at once with a REGISTRATION broadcast carrying a local id for the first sender. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra("registration_id", "STANDIN-" + senderIds[0]);
		context.sendBroadcast(intent, context.getPackageName() + ".permission.C2D_MESSAGE");
	}
}
