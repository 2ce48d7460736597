/*
 * Bitmap callback that puts a loaded icon into the adapter's icon view. When matchBackground is
 * set, it first paints the view's background with the bitmap's pixel at (1, 1). A null bitmap
 * leaves the view unchanged.
 */
package com.igaworks.ssp.common.adapter;

import android.graphics.Bitmap;

import com.igaworks.ssp.common.image.ImageLoader;

class IconImageCallback implements ImageLoader.BitmapCallback { // 이미지 로딩이 끝나면 호출됨
    final IgaworksAdapter adapter;

    IconImageCallback(IgaworksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            if (adapter.matchBackground) {
                // getPixel(1, 1) needs a bitmap at least 2 by 2 pixels; a smaller one makes
                // Android throw IllegalArgumentException.
                int pixel = bitmap.getPixel(1, 1);
                adapter.iconView.setBackgroundColor(pixel);
            }

            adapter.iconView.setImageBitmap(bitmap);
        }
    }

}
