package com.cysario.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import com.cysario.api.HttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

/**
 * 图片加载：file:// 地址直接读文件，其余通过 HttpClient 下载；结果按地址缓存。
 */
public class ImageManager {
	/**
	 * An LruCache without sizeOf counts entries, so this holds up to 40 bitmaps whatever their
	 * size.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);

	public static void Load(final String url, final ImageView imageView) {
		if (StringUtils.isBlank(url) || imageView == null)
			return;
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			// The tag is set even on a hit, so a slower earlier request for this view is dropped.
			imageView.setTag(url);
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setTag(url);
		if (url.startsWith("file://")) {
			show(url, BitmapFactory.decodeFile(url.replaceFirst("^file:/+", "/")), imageView);
			return;
		}
		try {
			// The ".*" pattern accepts any content type.
			HttpClient.get(url, new BinaryHttpResponseHandler(new String[] { ".*" }) {
				@Override
				public void onSuccess(byte[] data) {
					show(url, BitmapFactory.decodeByteArray(data, 0, data.length), imageView);
				}
			});
		} catch (Exception e) {
			LogUtil.d("ImageManager", e.toString());
		}
	}

	private static void show(String url, Bitmap bitmap, ImageView imageView) {
		// A failed decode leaves both the view and the cache untouched.
		if (bitmap == null)
			return;
		CACHE.put(url, bitmap);
		// 行被复用时只显示最后一次请求的图片
		if (url.equals(imageView.getTag()))
			imageView.setImageBitmap(bitmap);
	}
}
