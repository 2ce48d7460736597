package com.igaworks.ssp.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.igaworks.ssp.common.util.log.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes an image on a worker thread, then hands the bitmap (null on failure) to the
 * callback on the main thread. The callback sets it on its view.
 */
public class ImageLoader {

	public interface BitmapCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * Width and height above 0 scale to exactly that size, ignoring aspect ratio. 0, 0 keeps the
	 * decoded size.
	 */
	public static void load(final String url, ImageView target, final int width, final int height, final BitmapCallback callback) {
		// Bound to the main looper, so load may be called from any thread.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					// Throws on an HTTP error status, which ends as a null bitmap.
					InputStream in = conn.getInputStream();
					// Null for data that is not an image; that null reaches the callback.
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
					if (bitmap != null && width > 0 && height > 0)
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				} catch (Exception e) {
					Logger.printException(Thread.currentThread(), e);
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						// Runs exactly once per load, on the main thread, with or without a
						// bitmap.
						callback.onBitmapLoaded(result);
					}
				});
			}
		}, "igaw-ssp-image").start();
	}
}
