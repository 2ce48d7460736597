package com.igaworks.ssp.part.interstitial.listener;

/** Load and show events in one listener. */
public interface IInterstitialEventCallbackListener extends IInterstitialLoadEventCallbackListener,
		IInterstitialShowEventCallbackListener {
}
