/*
 * Image view that sizes itself to the width it is given.
 */
package com.igaworks.ssp.part.interstitial.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Takes the full width and the height that keeps the image's aspect ratio. */
public class FitWidthImageView extends ImageView {

	public FitWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: a width of 1080 with a 600×300 drawable gives 1080*300/600 = 540, with
			// integer division rounding down; multiplying first keeps precision. With no drawable,
			// or an intrinsic width of 0 or less, the default measure is used instead.
			setMeasuredDimension(width, width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
