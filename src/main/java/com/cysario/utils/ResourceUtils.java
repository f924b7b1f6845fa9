/*
 * Reads a whole asset file into a string.
 */
package com.cysario.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 assets 中的文件
 */
public class ResourceUtils {

	/** 以 UTF-8 读出整个文件，读不到时返回空串 */
	public static String geFileFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getResources().getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.d("ResourceUtils", e.toString());
			return "";
		}
	}
}
