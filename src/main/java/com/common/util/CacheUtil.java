package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps bitmaps as PNG files in the app's own files folder, under the given name.
 */
public class CacheUtil {

	public static String TAG = "CacheUtil";

	public static void save_bitmap(Context context, String name, Bitmap bitmap) {
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.d(TAG, "ERROR SAVING " + name);
		}
	}

	/**
	 * Returns null when nothing is kept under name.
	 */
	public static Bitmap get_bitmap(Context context, String name) {
		File file = new File(context.getFilesDir(), name);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}
