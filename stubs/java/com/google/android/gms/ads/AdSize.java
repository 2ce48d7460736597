/* Stand-in for the Google Mobile Ads SDK (AdMob): plain, no network, no mediation. */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
}
