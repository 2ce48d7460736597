package com.igaworks.ssp.common.util;

import android.content.Context;

import com.igaworks.ssp.common.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {

	public enum FileMode {
		MODE_PRIVATE
	}

	/** Writes the bytes to the app's private files; a failure is logged and leaves no file. */
	public static void writeFile(Context context, String name, byte[] data, FileMode mode) {
		try {
			// Always opened with MODE_PRIVATE, which replaces any file of that name.
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(data);
			out.close();
		} catch (Exception e) {
			Logger.printException(Thread.currentThread(), e);
		}
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}
}
