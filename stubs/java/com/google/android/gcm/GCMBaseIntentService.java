/* Stand-in for the GCM client library (com.google.android.gcm): no push server; GCMRegistrar answers a registration locally. */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
		this.senderIds = senderIds;
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) return;
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			String error = intent.getStringExtra("error");
			if (registrationId != null) onRegistered(context, registrationId);
			else if (unregistered != null) onUnregistered(context, unregistered);
			else if (error != null) onError(context, error);
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			// Every RECEIVE intent goes to onMessage here, including deleted-messages notices,
			// which the GCM library passes to onDeletedMessages instead.
			onMessage(context, intent);
		}
	}
}
