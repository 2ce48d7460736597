package com.igaworks.ssp;

/** 배너 광고가 나타날 때의 애니메이션 */
public enum BannerAnimType {
	NONE, FADE_IN, SLIDE_LEFT, SLIDE_RIGHT, TOP_SLIDE, BOTTOM_SLIDE, CIRCLE;

	public int getValue() {
		return ordinal();
	}
}
