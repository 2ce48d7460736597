/*
 * Broadcast receiver that points the GCM library at GCMIntentService by returning that class's
 * canonical name.
 */
package com.evbevan.common.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver{

	@Override
	protected String getGCMIntentServiceClassName(Context context)
	{
		return GCMIntentService.class.getCanonicalName();
	}

}
