package com.igaworks.ssp.common.model;

import com.igaworks.ssp.SSPErrorCode;

import java.util.ArrayList;

/** Receives the server's mediation list for a placement, or why there is none. */
public interface AdEventListener {
	/**
	 * Called on the main thread. configs is empty when the server lists no networks.
	 */
	void onAdConfigLoaded(ArrayList<AdConfig> configs);

	void onAdConfigFailed(SSPErrorCode errorCode);
}
