/*
 * Serializable carrier for one interstitial ad, passed to the activity as an Intent extra. It
 * holds tracking URL lists, either an image URL or HTML content as selected by webContent, and dp
 * dimensions used for CUSTOM_SIZE.
 */
package com.igaworks.ssp.part.interstitial.model;

import java.io.Serializable;
import java.util.ArrayList;

public class InterstitialAdModel implements Serializable{

	/**
	 * The getters return these lists themselves, not copies. A null list makes the activity's
	 * reporting loops end silently.
	 */
	private ArrayList<String> clickReportUrls, impressionUrls;
	private String adTitle, imageUrl, htmlContent;
	
	/**
	 * No setter exists here, so the value keeps its initial 0, and the activity requests a
	 * full-screen window.
	 */
	private int statusBarFlag = 0;
	
	/**
	 * Compared with AdType.FullScreenType.CUSTOM_SIZE to decide whether dpWidth and dpHeight set
	 * the ad's size.
	 */
	private int fullScreenType;
	private int dpWidth, dpHeight;
	private boolean webContent;
	
	public String getAdTitle() {
		return adTitle;
	}
	public void setFullScreenType(int fullScreenType) {
		this.fullScreenType = fullScreenType;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public void setClickReportUrls(ArrayList<String> clickReportUrls) {
		this.clickReportUrls = clickReportUrls;
	}
	public void setWebContent(boolean webContent) {
		this.webContent = webContent;
	}
	public void setDpWidth(int dpWidth) {
		this.dpWidth = dpWidth;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setImpressionUrls(ArrayList<String> impressionUrls) {
		this.impressionUrls = impressionUrls;
	}
	public boolean isWebContent() {
		return webContent;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setDpHeight(int dpHeight) {
		this.dpHeight = dpHeight;
	}
	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}
	public String getHtmlContent() {
		return htmlContent;
	}
	public int getFullScreenType() {
		return fullScreenType;
	}
	public int getDpWidth() {
		return dpWidth;
	}
	public int getDpHeight() {
		return dpHeight;
	}
	public int getStatusBarFlag() {
		return statusBarFlag;
	}
	public ArrayList<String> getClickReportUrls() {
		return clickReportUrls;
	}
	public ArrayList<String> getImpressionUrls() {
		return impressionUrls;
	}

}
