/*
 * Image view that fetches a banner creative from a URL through ImageLoader and reports the outcome
 * to an optional LoadListener. FIT_CENTER with adjusted bounds keeps the whole image visible at
 * its aspect ratio.
 */
package com.igaworks.ssp.part.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.igaworks.ssp.common.image.ImageLoader;

/** The image of an IGAW banner creative. */
public class BannerAdView extends ImageView {

	public interface LoadListener {
		void onLoadSuccess();

		void onLoadFail();
	}

	private LoadListener loadListener;

	public BannerAdView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		setAdjustViewBounds(true);
	}

	public void setLoadListener(LoadListener loadListener) {
		this.loadListener = loadListener;
	}

	public void load(String url) {
		ImageLoader.load(url, this, 0, 0, new ImageLoader.BitmapCallback() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// A null bitmap counts as a failure, and the view keeps whatever image it already
				// showed.
				if (bitmap != null) {
					setImageBitmap(bitmap);
					if (loadListener != null)
						loadListener.onLoadSuccess();
				} else if (loadListener != null) {
					loadListener.onLoadFail();
				}
			}
		});
	}
}
