/*
 * Forwards each interstitial SDK event to the static native method of the same name in
 * IgawSSPCocos2dxInterstitial. For both failure events, SSPErrorCode is split into its int code
 * and message.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

final class InterstitialEventListener implements
IInterstitialEventCallbackListener {

	@Override
	public void OnInterstitialClosed(int endingInterstitialType) {
		// The close type is passed through unchanged as an int.
		IgawSSPCocos2dxInterstitial.OnInterstitialClosed(endingInterstitialType);
	}

	@Override
	public void OnInterstitialLoaded() {
		IgawSSPCocos2dxInterstitial.OnInterstitialLoaded();
	}

	@Override
	public void OnInterstitialOpenFailed(SSPErrorCode errorCode) {
		// Open failures and receive failures go to separate native methods, so the two cases stay
		// distinct on the native side.
		IgawSSPCocos2dxInterstitial.OnInterstitialOpenFailed(
				errorCode.getErrorCode(), errorCode.getErrorMessage());
	}

	@Override
	public void OnInterstitialOpened() {
		IgawSSPCocos2dxInterstitial.OnInterstitialOpened();
	}

	@Override
	public void OnInterstitialReceiveFailed(SSPErrorCode errorCode) {
		IgawSSPCocos2dxInterstitial.OnInterstitialReceiveFailed(
				errorCode.getErrorCode(), errorCode.getErrorMessage());
	}
}
