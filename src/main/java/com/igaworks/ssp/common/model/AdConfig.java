/*
 * Mutable holder for one ad unit's request state: its id and type, the list of ads, the event
 * listener, and the flags and retry counter that track active, loaded, finished and failed. The
 * copy constructor reads each field through its getter, so the ads list and listener are shared
 * with the source rather than duplicated.
 */
package com.igaworks.ssp.common.model;

import java.util.ArrayList;

/** ad 객체, listener등 객체를 담은 클래스 */
public class AdConfig {
	/**
	 * A new config starts inactive and unloaded, with type 0, an empty unit id, a null ads list,
	 * no listener and zero retries.
	 */
	private boolean active = false;
	private boolean loaded = false;
	private int adType = 0;
	private String adUnitId = "";
	private ArrayList<AdData> ads;
	private AdEventListener listener;
	private int retryCount = 0;
	private boolean finished = false;
	private boolean failed = false;

	public AdConfig() {
	}

	/**
	 * A null config throws NullPointerException on the first getter call. Changing the shared ads
	 * list through either config shows in both.
	 */
	public AdConfig(AdConfig config) {
		this.active = config.isActive();
		this.loaded = config.isLoaded();
		this.adType = config.getAdType();
		this.adUnitId = config.getAdUnitId();
		this.ads = config.getAds();
		this.listener = config.getListener();
		this.retryCount = config.getRetryCount();
		this.finished = config.isFinished();
		this.failed = config.isFailed();
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}


	public void setListener(AdEventListener listener) {
		this.listener = listener;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public ArrayList<AdData> getAds() {
		return ads;
	}

	public void setAds(ArrayList<AdData> ads) {
		this.ads = ads;
	}

	public void setActive(boolean active) {
		this.active = active;
	}


	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}


	public void setFinished(boolean finished) {
		this.finished = finished;
	}


	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	public boolean isActive() {
		return active;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getAdType() {
		return adType;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public AdEventListener getListener() {
		return listener;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isFailed() {
		return failed;
	}

}
