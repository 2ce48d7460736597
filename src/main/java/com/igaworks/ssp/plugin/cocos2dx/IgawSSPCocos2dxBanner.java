/*
 * Holds one shared banner view and its size and animation settings in static fields, reached
 * through static entry points and native callbacks. createInstance must run first: create and
 * every setter do nothing while bannerAd is null. create picks the size and posts a
 * BannerViewRunnable to place the view. loadAd and stopAd post runnables, so those SDK calls
 * happen on the UI thread.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.part.banner.IgawBannerAd;

import java.util.HashMap;

public class IgawSSPCocos2dxBanner {

	/**
	 * Shared with BannerViewRunnable, LoadBannerRunnable and StopBannerRunnable, which read it
	 * when they run on the UI thread.
	 */
	static IgawBannerAd bannerAd;
	/**
	 * Holds the size last chosen by create or setAdSize; BannerViewRunnable reads it to pick the
	 * layout width.
	 */
	static AdSize adSize;
	private static BannerAnimType animType;
	public static native void OnBannerAdReceiveSuccess();
	public static native void OnBannerAdReceiveFailed(int errCode, String errMsg);

	/**
	 * applyDimension multiplies by the display density and the cast truncates: at density 2.0, 320
	 * dp gives 640 px, and a fractional result such as 425.6 becomes 425.
	 */
	static int dipToPixels(Context context, int dipValue) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, (float) dipValue, context
				.getResources().getDisplayMetrics());
	}

	/**
	 * Any adZone other than the 300x250 value, unknown values included, falls back to 320x50.
	 * direction is passed unchanged to BannerViewRunnable.
	 */
	public static void create(int adZone, int direction) {
		if (bannerAd != null) {
			if (adZone == AdSize.BANNER_300x250.getValue())
				adSize = AdSize.BANNER_300x250;
			else
				adSize = AdSize.BANNER_320x50;
			bannerAd.setAdSize(adSize);
			IgawSSPCocos2dx.currentActivity
			.runOnUiThread(new BannerViewRunnable().setPosition(direction));
		}
	}

	public static void createInstance() {
		// An existing instance is kept, so repeated calls reuse one banner and the settings
		// already applied to it.
		if (bannerAd == null) {
			bannerAd = new IgawBannerAd(IgawSSPCocos2dx.currentActivity);
		}
	}

	public static void loadAd() {
		IgawSSPCocos2dx.currentActivity.runOnUiThread(new LoadBannerRunnable().asRunnable());
	}

	/**
	 * Uses the same size mapping as create, but sets the layout width here instead of posting a
	 * BannerViewRunnable, so the view is not moved to a new overlay.
	 */
	public static void setAdSize(int adZone) {
		if (bannerAd != null) {
			if (adZone == AdSize.BANNER_300x250.getValue())
				adSize = AdSize.BANNER_300x250;
			else
				adSize = AdSize.BANNER_320x50;

			bannerAd.setAdSize(adSize);

			LinearLayout.LayoutParams lp = null;
			if (adSize == AdSize.BANNER_320x50) {
				lp = new LinearLayout.LayoutParams(dipToPixels(
						IgawSSPCocos2dx.currentActivity, 320),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				bannerAd.setLayoutParams(lp);
			} else {
				lp = new LinearLayout.LayoutParams(dipToPixels(
						IgawSSPCocos2dx.currentActivity, 300),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				bannerAd.setLayoutParams(lp);
			}
		}
	}

	public static void setAutoBgColor(boolean autoBgColor) {
		if (bannerAd != null)
			bannerAd.setAutoBgColor(autoBgColor);
	}

	public static void setBannerAnimType(int animType) {
		try {
			if (bannerAd != null) {				

				// The int is compared with each enum value in turn; a value that matches none
				// selects NONE. Any exception is swallowed without a log.
				IgawSSPCocos2dxBanner.animType =  animType == BannerAnimType.FADE_IN.getValue() ? BannerAnimType.FADE_IN
						: animType == BannerAnimType.SLIDE_LEFT.getValue() ? BannerAnimType.SLIDE_LEFT
								: animType == BannerAnimType.SLIDE_RIGHT.getValue() ? BannerAnimType.SLIDE_RIGHT
										: animType == BannerAnimType.TOP_SLIDE.getValue() ? BannerAnimType.TOP_SLIDE
												: animType == BannerAnimType.BOTTOM_SLIDE.getValue() ? BannerAnimType.BOTTOM_SLIDE
														: animType == BannerAnimType.CIRCLE.getValue() ? BannerAnimType.CIRCLE
																: BannerAnimType.NONE;
				
				bannerAd.setBannerAnimType(IgawSSPCocos2dxBanner.animType);
			}
		} catch (Exception e) {
		}
	}

	public static void setBannerEventCallbackListener() {
		if (bannerAd != null)
			bannerAd.setBannerEventCallbackListener(new BannerEventListener());
	}

	/**
	 * Each call builds a new map holding at most the one recognised key; a null or unknown key
	 * sends an empty map. The log line runs even when bannerAd is null.
	 */
	public static void setMediationBooleanExtras(String key, boolean value) {
		try {
			com.igaworks.ssp.common.util.log.Logger.log(Thread.currentThread(),"setMediationBooleanExtras : "+key+", value : "+value);
			if (bannerAd != null) {
				HashMap<String,Object> mediationCustomExtras = new HashMap<String, Object>();

				if(key != null && key.contentEquals("CAULY_DYNAMIC_RELOAD_INTERVAL"))
					mediationCustomExtras.put("CAULY_DYNAMIC_RELOAD_INTERVAL", value);
				if(key != null && key.contentEquals("MOPUB_AUTO_REFRESH_ENABLED"))
					mediationCustomExtras.put("MOPUB_AUTO_REFRESH_ENABLED", value);

				bannerAd.setMediationExtras(mediationCustomExtras);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Recognises five keys in the same way as the boolean variant and stores each value as an
	 * Integer.
	 */
	public static void setMediationIntExtras(String key, int value) {
		try {
			com.igaworks.ssp.common.util.log.Logger.log(Thread.currentThread(),"setMediationIntExtras : "+key+", value : "+value);
			if (bannerAd != null) {
				HashMap<String,Object> mediationCustomExtras = new HashMap<String, Object>();

				if(key != null && key.contentEquals("CAULY_RELOAD_INTERVAL"))
					mediationCustomExtras.put("CAULY_RELOAD_INTERVAL", value);
				if(key != null && key.contentEquals("CAULY_THREAD_PRIORITY"))
					mediationCustomExtras.put("CAULY_THREAD_PRIORITY", value);			
				if(key != null && key.contentEquals("MEZZO_BACKSTRETCH"))
					mediationCustomExtras.put("MEZZO_BACKSTRETCH", value);

				if(key != null && key.contentEquals("MEZZO_LOCATION_TYPE"))
					mediationCustomExtras.put("MEZZO_LOCATION_TYPE", value);		
				
				if(key != null && key.contentEquals("MEZZO_MEDIA_TYPE"))
					mediationCustomExtras.put("MEZZO_MEDIA_TYPE", value);
				
				bannerAd.setMediationExtras(mediationCustomExtras);
			}
		} catch (Exception e) {
		}
	}

	public static void setPlacementId(String placementId) {
		if (bannerAd != null)
			bannerAd.setPlacementId(placementId);
	}

	/**
	 * The value reaches the SDK unchanged, with no range check.
	 */
	public static void setRefreshTime(int millSecond) {
		if (bannerAd != null)
			bannerAd.setRefreshTime(millSecond);
	}

	/**
	 * StopBannerRunnable checks bannerAd only when it runs, so a stop posted before createInstance
	 * does nothing.
	 */
	public static void stopAd() {
		IgawSSPCocos2dx.currentActivity.runOnUiThread(new StopBannerRunnable().asRunnable());
	}
}
