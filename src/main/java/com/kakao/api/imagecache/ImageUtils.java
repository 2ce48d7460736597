package com.kakao.api.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Writes the image as a JPEG to the cache directory and returns the file's path.
     */
    public static String writeStoryImage(Context context, Bitmap image) throws IOException {
        // The file name is fixed, so each call overwrites the previous image.
        File file = new File(context.getCacheDir(), "story_image.jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality is 90 on the 0 to 100 JPEG scale. When compress returns false, this throws
            // IOException instead of returning a path.
            if (!image.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("could not write " + file);
            }
        } finally {
            // The stream is closed even when compress fails or throws.
            out.close();
        }
        return file.getPath();
    }
}
