/*
 * Wraps one interstitial ad in a static field with static setters and load and show calls, and
 * declares the native callbacks that InterstitialEventListener forwards to. Custom extras arrive
 * as a key and a typed value. The string variant turns hex colour text into an int with parseHex,
 * and the int variant maps a small gravity code to an Android Gravity constant. loadAd and showAd
 * only post runnables, which read interstitialAd when they run on the UI thread.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import com.igaworks.ssp.part.interstitial.InterstitialAd;

import java.util.HashMap;

public class IgawSSPCocos2dxInterstitial {	

	static InterstitialAd interstitialAd;

	public static native void OnInterstitialLoaded();

	public static native void OnInterstitialClosed(int code);
	public static native void OnInterstitialOpenFailed(int errCode, String errMsg);
	public static native void OnInterstitialOpened();
	public static native void OnInterstitialReceiveFailed(int errCode, String errMsg);

	// Cocos2dx 에서 16진수 컬러를 DEC로 바꿈 
	private static byte hexDigitValue(char hexDigit) {
		// Accepts only 0-9 and upper-case A-F; any other character, such as '#' or a space, counts
		// as 0.
		switch (hexDigit) {
		case '0':
			return 0x0;
		case '1':
			return 0x1;
		case '2':
			return 0x2;
		case '3':
			return 0x3;
		case '4':
			return 0x4;
		case '5':
			return 0x5;
		case '6':
			return 0x6;
		case '7':
			return 0x7;
		case '8':
			return 0x8;
		case '9':
			return 0x9;
		case 'A':
			return 0xA;
		case 'B':
			return 0xB;
		case 'C':
			return 0xC;
		case 'D':
			return 0xD;
		case 'E':
			return 0xE;
		case 'F':
			return 0xF;
		default:
			return 0x0;

		}
	}

	// Cocos2dx 에서 16진수 컬러를 DEC로 바꿈 
	private static int parseHex(String hexValue) {

		// Upper-casing lets lower-case digits match. A null value throws here; the caller's catch
		// then skips the whole extras update.
		String upperCaseHex = hexValue.toUpperCase();
		int resultValue = 0x0;

		for (int i = 0; i < upperCaseHex.length(); i++) {

			// Walks from the last character, so digit i from the right is shifted by 4*i. For
			// example, "FF0000" gives 0xFF0000 (16711680), and "80FF0000" sets the sign bit,
			// giving -2130771968.
			char hexDigit = upperCaseHex.charAt(upperCaseHex.length() - i - 1);
			byte hexDigitDecimalValue = hexDigitValue(hexDigit);
			// Java masks int shift counts to five bits, so a ninth digit from the right shifts by
			// 0 and is ORed into the lowest four bits.
			resultValue |= (hexDigitDecimalValue & 0x0F) << i * 4;

		}

		return resultValue;
	}

	/**
	 * Every call creates a new instance and replaces the old reference, so the placement and
	 * listener must be set again afterwards.
	 */
	public static void createInstance() {
		interstitialAd = new InterstitialAd(IgawSSPCocos2dx.currentActivity);
	}

	/**
	 * The class lock covers only the posting; the load itself runs later on the UI thread.
	 */
	public static synchronized void loadAd() {
		IgawSSPCocos2dx.currentActivity.runOnUiThread(new LoadInterstitialRunnable().asRunnable());
	}

	public static void setCustomBooleanExtras(String key, boolean value) {
		try {
			com.igaworks.ssp.common.util.log.Logger.log(Thread.currentThread(),"setBooleanCustomExtras : "+key+", value : "+value);
			if (interstitialAd != null) {
				// A fresh map per call holds at most one recognised key; a null or unknown key
				// sends an empty map.
				HashMap<String,Object> customExtras = new HashMap<String, Object>();

				if(key != null && key.contentEquals("hideCloseBtn"))
					customExtras.put("hideCloseBtn", value);
				if(key != null && key.contentEquals("isEndingAd"))
					customExtras.put("isEndingAd", value);

				interstitialAd.setCustomExtras(customExtras);
			}
		} catch (Exception e) {
		}
	}

	public static void setCustomIntExtras(String key, int value) {
		try {
			com.igaworks.ssp.common.util.log.Logger.log(Thread.currentThread(),"setIntCustomExtras : "+key+", value : "+value);
			if (interstitialAd != null) {
				HashMap<String,Object> customExtras = new HashMap<String, Object>();

				if(key != null && key.contentEquals("cancelableTimeMillis"))
					customExtras.put("cancelableTimeMillis", value);
				if(key != null && key.contentEquals("endingTextSize"))
					customExtras.put("endingTextSize", value);

				if(key != null && key.contentEquals("endingTextGravity")){					
					// Codes 0, 1 and 2 map to LEFT, CENTER and RIGHT; any other code keeps the
					// RIGHT default.
					int textGravity = android.view.Gravity.RIGHT;
					switch (value) {
					case 0:// gravity left
						textGravity = android.view.Gravity.LEFT;
						break;
					case 1:// gravity center
						textGravity = android.view.Gravity.CENTER;
						break;
					case 2:// gravity right
						textGravity = android.view.Gravity.RIGHT;
						break;
					}					
					customExtras.put("endingTextGravity", textGravity);
				}
				

				interstitialAd.setCustomExtras(customExtras);
			}
		} catch (Exception e) {
		}
	}
	public static void setCustomStringExtras(String key, String value) {
		try {
			com.igaworks.ssp.common.util.log.Logger.log(Thread.currentThread(),"setStringCustomExtras : "+key+", value : "+value);
			if (interstitialAd != null) {
				HashMap<String,Object> customExtras = new HashMap<String, Object>();

				// Both colour keys parse value as hex, so "FF0000" becomes 16711680; endingText is
				// passed as given.
				if(key != null && key.contentEquals("backgroundColor")){
					int decColor = parseHex(value);				
					customExtras.put("backgroundColor", decColor);
				}
				if(key != null && key.contentEquals("endingTextColor")){
					int decColor = parseHex(value);								
					customExtras.put("endingTextColor", decColor);
				}

				if(key != null && key.contentEquals("endingText"))
					customExtras.put("endingText", value);

				interstitialAd.setCustomExtras(customExtras);
			}
		} catch (Exception e) {
		}
	}

	@Deprecated
	public static void setEndingMessage(String message) {
		if (interstitialAd != null)
			interstitialAd.setEndingMessage(message);
	}

	public static void setInterstitialEventCallbackListener() {
		if (interstitialAd != null)
			interstitialAd
			.setInterstitialEventCallbackListener(new InterstitialEventListener());
	}

	@Deprecated
	public static void setIsEndingInterstitial(boolean isEnding) {
		if (interstitialAd != null)
			interstitialAd.setIsEndingInterstitial(isEnding);
	}

	public static void setPlacementId(String placementId) {
		if (interstitialAd != null)
			interstitialAd.setPlacementId(placementId);
	}

	/**
	 * ShowInterstitialRunnable checks interstitialAd when it runs, so a show posted before
	 * createInstance does nothing.
	 */
	public static synchronized void showAd() {
		IgawSSPCocos2dx.currentActivity.runOnUiThread(new ShowInterstitialRunnable().asRunnable());
	}

}
