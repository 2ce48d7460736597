package com.igaworks.ssp.part.interstitial.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.igaworks.ssp.common.image.ImageLoader;
import com.igaworks.ssp.part.interstitial.view.FitWidthImageView;

/**
 * Shows the interstitial image, and the close button unless hideCloseBtn is set, once the image has
 * loaded; a failed load leaves both hidden.
 */
class ImageLoadListener implements ImageLoader.BitmapCallback {
	final IGAWInterstitialActivity activity;
	final FitWidthImageView imageView;

	ImageLoadListener(IGAWInterstitialActivity activity, FitWidthImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// A null bitmap changes nothing, so this callback never shows the close button in that
		// case.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setVisibility(View.VISIBLE);
			// hideCloseBtn is read when the image arrives, not when the load starts.
			if (!activity.hideCloseBtn)
				activity.setCloseButtonVisible(true);
		}
	}
}
