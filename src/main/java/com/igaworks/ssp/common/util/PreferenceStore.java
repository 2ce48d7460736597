/*
 * Stores strings in named private SharedPreferences files through one shared instance.
 */
package com.igaworks.ssp.common.util;

import android.content.Context;

public class PreferenceStore {
	private static PreferenceStore instance;

	public static synchronized PreferenceStore getInstance() {
		if (instance == null)
			instance = new PreferenceStore();
		return instance;
	}

	public void putString(Context context, String file, String key, String value) {
		// apply updates memory at once and writes to disk in the background.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
