/*
 * Holds the callback type that receives an interstitial's close along with its state code.
 */
package com.igaworks.ssp.part.interstitial.listener;

public class InterstitialInternalListener {

	public interface CloseListener {
		void onCloseEvent(int closeStateCode);
	}
}
