/*
 * Bitmap callback that shows a loaded image in the adapter's image view and raises that view above
 * its siblings; a null bitmap is ignored.
 */
package com.igaworks.ssp.common.adapter;

import android.graphics.Bitmap;

import com.igaworks.ssp.common.image.ImageLoader;

class ImageCallback implements ImageLoader.BitmapCallback {
    final IgaworksAdapter adapter;

    ImageCallback(IgaworksAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            adapter.imageView.setImageBitmap(bitmap);
            adapter.imageView.bringToFront();
        }
    }
}
