/*
 * Holds the single Application instance, shared state for the logged-in user and last location,
 * and a key-value object cache stored as serialized files in the app's cache directory. onCreate
 * publishes the instance and may redirect the API and image base URLs.
 */
package com.rentalix.terminal;

import android.app.Application;

import com.cysario.api.URLs;
import com.cysario.entity.TerUser;
import com.cysario.utils.LogUtil;
import com.rentalix.terminal.ui.pay.PaymentBaen;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 全局应用程序类：登录用户、当前位置和数据缓存。
 * 设置 server.url（系统属性，如 http://127.0.0.1:8089）时，接口和图片都从该服务器取。
 */
public class AppContext extends Application {
	/**
	 * Set in onCreate. getInstance returns null before that.
	 */
	private static AppContext instance;

	/** 登录的技能人，未登录为 null */
	public TerUser user;
	/** 最近一次定位 */
	public double lat, lng;
	public PaymentBaen LsxdPaymentBaen;
	public String WX_APP_ID;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		String server = System.getProperty("server.url");
		if (server != null && server.length() > 0) {
			// Trailing slashes are stripped so the API base ends in exactly one slash and the
			// image base in none: a value ending in // yields one ending in / and one with no
			// slash.
			server = server.replaceAll("/+$", "");
			URLs.SERVER_URL = server + "/";
			URLs.IMG_URL = server;
		}
	}

	private File cacheFile(String key) {
		// The key is used directly as the file name.
		return new File(getCacheDir(), key);
	}

	/** 缓存中是否有 key */
	public boolean isExistDataCache(String key) {
		return cacheFile(key).exists();
	}

	/** 写入缓存 */
	public boolean saveObject(Serializable value, String key) {
		// Any failure, including a value that cannot be serialized, is logged and reported as
		// false.
		try (FileOutputStream fileOut = new FileOutputStream(cacheFile(key));
				ObjectOutputStream out = new ObjectOutputStream(fileOut)) {
			out.writeObject(value);
			return true;
		} catch (Exception e) {
			LogUtil.d("AppContext", e.toString());
			return false;
		}
	}

	/** 读出缓存，没有或读不出时为 null */
	public Serializable readObject(String key) {
		if (!isExistDataCache(key))
			return null;
		// A missing file returns null above, and any read or class error returns null below.
		try (FileInputStream fileIn = new FileInputStream(cacheFile(key));
				ObjectInputStream in = new ObjectInputStream(fileIn)) {
			return (Serializable) in.readObject();
		} catch (Exception e) {
			LogUtil.d("AppContext", e.toString());
			return null;
		}
	}
}
