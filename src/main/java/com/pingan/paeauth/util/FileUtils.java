package com.pingan.paeauth.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the engine's model files out of the assets.
 */
public class FileUtils {

	public static boolean isFileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Copies asset to dir/name; a missing asset is logged and nothing is written.
	 */
	public static void copyAssetFile(Context context, String asset, String dir, String name) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(asset);
			new File(dir).mkdirs();
			out = new FileOutputStream(new File(dir, name));
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			LogUtil.e("copy " + asset + " failed: " + e.getMessage());
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignore) {
			}
		}
	}
}
