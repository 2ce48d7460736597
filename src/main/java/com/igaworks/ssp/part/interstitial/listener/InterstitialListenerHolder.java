/*
 * Process-wide singleton holding at most one close listener; setListener replaces any earlier one.
 */
package com.igaworks.ssp.part.interstitial.listener;

/** Hands the interstitial activity's close to the adapter that started it, once. */
public class InterstitialListenerHolder {
	private static InterstitialListenerHolder instance;
	private InterstitialInternalListener.CloseListener listener;

	public static synchronized InterstitialListenerHolder getInstance() {
		if (instance == null)
			instance = new InterstitialListenerHolder();
		return instance;
	}

	public InterstitialInternalListener.CloseListener getListener() {
		return listener;
	}

	public void setListener(InterstitialInternalListener.CloseListener listener) {
		this.listener = listener;
	}

	/**
	 * The listener is cleared before it is called, so a second close finds null and does nothing,
	 * and a listener that sets a new one inside its callback keeps it.
	 */
	public void notifyClosed(int closeStateCode) {
		InterstitialInternalListener.CloseListener l = listener;
		listener = null;
		if (l != null)
			l.onCloseEvent(closeStateCode);
	}
}
