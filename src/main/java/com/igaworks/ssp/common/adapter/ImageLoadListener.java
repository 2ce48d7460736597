/*
 * Puts a bitmap delivered by the image loader into the adapter's adImageView. A null bitmap is
 * ignored, so the view keeps its current image.
 */
package com.igaworks.ssp.common.adapter;

import android.graphics.Bitmap;

import com.igaworks.ssp.common.image.ImageLoader;

class ImageLoadListener implements ImageLoader.BitmapCallback{

    final IgaworksAdapter adapter;

    ImageLoadListener(IgaworksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm) {
        if (bm != null){
            adapter.adImageView.setImageBitmap(bm);
        }
    }
}
