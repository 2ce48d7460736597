package com.igaworks.ssp.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/** Looks resources up by name in the app's package, so the SDK needs no R of its own. */
public class ResourceUtil {

	public static int getId(Context context, String name, String type) {
		// 0 when the app has no resource with that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** Decodes assets/<file>; null when it is missing or not an image. */
	public static Bitmap getBitmap(Context context, String file) {
		try {
			InputStream in = context.getAssets().open(file);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
