package com.igaworks.ssp.plugin.cocos2dx;

import android.app.Activity;

/** The Cocos2d-x game's Activity; the game host sets it before calling any bridge. */
public class IgawSSPCocos2dx {
	/**
	 * Static: it holds the Activity until it is replaced, and is null until set.
	 */
	public static Activity currentActivity;
}
