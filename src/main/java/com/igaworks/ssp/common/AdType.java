/*
 * Holds the full-screen size kinds; their int values go into InterstitialAdModel's full-screen
 * type.
 */
package com.igaworks.ssp.common;

public class AdType {

	/** 전면 광고 크기 종류 */
	public enum FullScreenType {
		FULL_SCREEN(0),
		CUSTOM_SIZE(1);

		private final int value;

		FullScreenType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
