/*
 * Resolves a picked Uri to a file path. A file Uri gives its own path, and a content Uri is looked
 * up in the media store's DATA column. Any other scheme, a null Uri, an empty result or any
 * failure gives null.
 */
package com.rentalix.terminal.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtil {

	/** file:// 或媒体库 content:// 地址对应的文件路径，找不到时为 null */
	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if ("file".equalsIgnoreCase(uri.getScheme()))
			return uri.getPath();
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				// Only the DATA column is requested; a provider without that column makes
				// getColumnIndexOrThrow throw, which the catch turns into null.
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst())
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			} catch (Exception e) {
				return null;
			} finally {
				// The finally block closes the cursor on every path, including the early returns
				// inside the try.
				if (cursor != null)
					cursor.close();
			}
		}
		return null;
	}
}
