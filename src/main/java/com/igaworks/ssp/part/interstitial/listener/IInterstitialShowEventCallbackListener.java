/*
 * Receives show events: opened, open failed with an error code, and closed with a close code.
 */
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialShowEventCallbackListener {
	void OnInterstitialOpened();

	void OnInterstitialOpenFailed(SSPErrorCode errorCode);

	void OnInterstitialClosed(int closeEvent);
}
