/*
 * Kinds of tracking call; the event name appears in Tracker's log line.
 */
package com.igaworks.ssp.common.network.tracking;

public enum TrackingEvent {
	IMPRESSION,
	CLICK_REPORT_URL
}
