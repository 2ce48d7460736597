package com.evbevan.common.push;

/**
 * Holds the sender id the push service registers under.
 */
public class CommonUtilities {

	// Google project id
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
}
