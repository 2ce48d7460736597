package com.igaworks.ssp;

/** 배너 광고 크기 */
public enum AdSize {
	BANNER_320x50(0),
	BANNER_300x250(1);

	private final int value;

	AdSize(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
