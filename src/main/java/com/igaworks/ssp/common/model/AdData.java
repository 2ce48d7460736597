/*
 * Mutable record for one ad: text fields, image, click and tracking URL lists, size, rank, layout,
 * video, view and reward settings, and per-request items. Strings mostly default to empty and
 * lists to null until set, so callers must check lists for null. Several boolean flags are set
 * from integers, where any non-zero value counts as true.
 */
package com.igaworks.ssp.common.model;

import java.util.ArrayList;

public class AdData {
	/**
	 * description, landingUrl, title, iconUrl and clickUrl have no initializer, so they stay null
	 * until set, unlike the empty-string defaults further down.
	 */
	private String description;
	private String landingUrl;
	/**
	 * The URL lists start null. Their setters store the caller's list itself, so later changes to
	 * that list show through the getters.
	 */
	private ArrayList<String> imageUrls;
	private ArrayList<String> clickUrls;
	private String clickUrl;
	private String title;
	private String iconUrl;
	private ArrayList<String> trackingUrls;
	private int width;
	private int height;
	private int rank;
	private boolean enabled = false;
	/**
	 * layoutType starts at 1, not 0, so an ad whose layout is never set reads as layout 1.
	 */
	private int layoutType = 1;
	private String ctaText = "";
	private String packageName = "";
	private long expireTime = 0;
	private String impressionUrl = "";
	private boolean videoEnabled = false;
	private String videoUrl = "";
	private boolean muted = false;
	private String linkUrl = "";
	private String deepLinkUrl = "";
	private String shareUrl = "";
	private int maxViews = 0;
	private int minViews = 0;
	private boolean clickable = false;
	private int delay = 0;
	private int retryCount = 0;
	private boolean closeable = false;
	private String adLabel = "";
	private String disclaimer = "";
	private String brandName = "";
	private boolean preloaded = false;
	private boolean testMode = false;
	/**
	 * rewardType starts empty and rewardAmount at 0, so an ad without reward data reads as an
	 * empty type with amount 0.
	 */
	private String rewardType = "";
	private long rewardAmount = 0;
	/**
	 * items holds AdRequestInfo entries (token, page count, slot) and is null until setItems is
	 * called.
	 */
	private ArrayList<AdRequestInfo> items;
	
	
	public ArrayList<String> getTrackingUrls() {
		return trackingUrls;
	}
	public boolean isTestMode() {
		return testMode;
	}
	public ArrayList<AdRequestInfo> getItems() {
		return items;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setItems(ArrayList<AdRequestInfo> items) {
		this.items = items;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setLandingUrl(String landingUrl) {
		this.landingUrl = landingUrl;
	}
	public void setImageUrls(ArrayList<String> imageUrls) {
		this.imageUrls = imageUrls;
	}
	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}
	public boolean isEnabled() {
		return enabled;
	}

	public String getDescription() {
		return description;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setClickUrls(ArrayList<String> clickUrls) {
		this.clickUrls = clickUrls;
	}
	/**
	 * Returns the single clickUrl field, which is separate from the clickUrls list returned by
	 * getClickUrls.
	 */
	public String getClickUrl() {
		return clickUrl;
	}
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}
	
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	/**
	 * Stores the given list as trackingUrls; passing null returns the field to its initial state.
	 */
	public void setTrackingUrls(ArrayList<String> trackingUrl) {
		this.trackingUrls = trackingUrl;
	}
	public int getWidth() {
		return width;
	}
	/**
	 * Takes an int flag where 0 means false and any other value, including a negative one, means
	 * true. For example, setVideoEnabled(2) makes isVideoEnabled() return true. setMuted,
	 * setClickable, setCloseable and setPreloaded follow the same rule.
	 */
	public void setVideoEnabled(int videoEnabled) {
		this.videoEnabled = videoEnabled != 0;
	}
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public int getHeight() {
		return height;
	}
	public void setMuted(int muted) {
		this.muted = muted != 0;
	}
	public void setCtaText(String ctaText) {
		this.ctaText = ctaText;
	}
	public int getRank() {
		return rank;
	}
	public void setMaxViews(int maxViews) {
		this.maxViews = maxViews;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getLayoutType() {
		return layoutType;
	}
	public void setMinViews(int minViews) {
		this.minViews = minViews;
	}
	public void setImpressionUrl(String impressionUrl) {
		this.impressionUrl = impressionUrl;
	}
	public String getCtaText() {
		return ctaText;
	}
	public void setClickable(int clickable) {
		this.clickable = clickable != 0;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public long getExpireTime() {
		return expireTime;
	}
	public void setDelay(int delay) {
		this.delay = delay;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	
	public String getPackageName() {
		return packageName;
	}
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public void setDeepLinkUrl(String deepLinkUrl) {
		this.deepLinkUrl = deepLinkUrl;
	}
	public String getImpressionUrl() {
		return impressionUrl;
	}
	public void setCloseable(int closeable) {
		this.closeable = closeable != 0;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public void setPreloaded(int preloaded) {
		this.preloaded = preloaded != 0;
	}
	public void setAdLabel(String adLabel) {
		this.adLabel = adLabel;
	}
	public boolean isVideoEnabled() {
		return videoEnabled;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}
	
	public boolean isMuted() {
		return muted;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	/**
	 * linkUrl and deepLinkUrl are kept apart; ClickOpenLinkListener opens only linkUrl.
	 */
	public String getLinkUrl() {
		return linkUrl;
	}
	public String getDeepLinkUrl() {
		return deepLinkUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public boolean isClickable() {
		return clickable;
	}
	public boolean isCloseable() {
		return closeable;
	}
	public String getAdLabel() {
		return adLabel;
	}
	/**
	 * ClickLinkListener uses this value as a link target, so it is opened as a URL whenever it
	 * validates.
	 */
	public String getDisclaimer() {
		return disclaimer;
	}

	public ArrayList<String> getImageUrls() {
		return imageUrls;
	}
	public ArrayList<String> getClickUrls() {
		return clickUrls;
	}
	public String getBrandName() {
		return brandName;
	}
	public boolean isPreloaded() {
		return preloaded;
	}
	public String getRewardType() {
		return rewardType;
	}
	public void setRewardType(String rewardType) {
		this.rewardType = rewardType;
	}
	public long getRewardAmount() {
		return rewardAmount;
	}
	public void setRewardAmount(long rewardAmount) {
		this.rewardAmount = rewardAmount;
	}
}
