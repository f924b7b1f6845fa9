/*
 * Prepares pictures for upload: getimage reads a file scaled down by a power of two, and
 * bitmapToString encodes a bitmap as JPEG in Base64.
 */
package com.cysario.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传前的图片处理
 */
public class PictureUtil {
	private static final int MAX_SIDE = 800;

	/** 按比例缩小读入，长边不超过 800 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This bounds-only pass reads the image size without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// E.g. 3000x2000: 3000/2 = 1500 is still over 800, 3000/4 = 750 is not, so sample is 4 and
		// the result is about 750x500. An unreadable file leaves sample at 1, and the decode
		// returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** JPEG 压缩后转为 Base64 文本，用于表单上传 */
	public static String bitmapToString(Bitmap bitmap) {
		if (bitmap == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG quality is 80.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		// Base64.DEFAULT inserts line breaks into the text.
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
