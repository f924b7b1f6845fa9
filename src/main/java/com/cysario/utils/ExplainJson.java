/*
 * Two ways to read a JSON object: an ExplainJson instance wraps a JSONObject for per-key reads as
 * text or int, and parseJson converts the whole tree into HashMaps and ArrayLists. toMap, toList
 * and toValue call each other, so nested objects and arrays become nested maps and lists, and JSON
 * null becomes Java null. Parse errors are logged and turned into empty results instead of
 * exceptions.
 */
package com.cysario.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 解析服务器返回的 JSON。parseJson 保留 JSON 的类型：字符串仍是 String，整数是 Integer，
 * 对象是 HashMap，数组是 ArrayList。
 */
public class ExplainJson {
	private JSONObject mJson;

	private ExplainJson(JSONObject json) {
		mJson = json;
	}

	/** 无法解析时得到一个空对象 */
	public static ExplainJson jsonToHashMap(String json) {
		try {
			return new ExplainJson(new JSONObject(json));
		} catch (Exception e) {
			LogUtil.d("ExplainJson", e.toString());
			return new ExplainJson(new JSONObject());
		}
	}

	/** 没有或不是整数时为 -1 */
	public int getIntVar(String key) {
		// This goes through the string form: 12 or "12" give 12, while 1.5 or "abc" give -1.
		return Convert.strToInt(getStrVar(key), -1);
	}

	/** 没有时为空串；对象和数组给出其 JSON 文本 */
	public String getStrVar(String key) {
		Object value = mJson.opt(key);
		// JSON null is treated like a missing key.
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	/** 无法解析时得到一个空的 HashMap */
	public static HashMap<String, Object> parseJson(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (Exception e) {
			LogUtil.d("ExplainJson", e.toString());
			return new HashMap<String, Object>();
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList<HashMap<String, Object>> getArrayList(JSONArray array) throws JSONException {
		// The cast is unchecked. Each element is whatever toValue made of it, and it is a HashMap
		// only for JSON objects.
		return (ArrayList) toList(array);
	}

	private static HashMap<String, Object> toMap(JSONObject json) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// get is used because every key from keys() is present.
			map.put(key, toValue(json.get(key)));
		}
		return map;
	}

	private static ArrayList<Object> toList(JSONArray array) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++)
			list.add(toValue(array.get(i)));
		return list;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject)
			return toMap((JSONObject) value);
		if (value instanceof JSONArray)
			return toList((JSONArray) value);
		// Strings, numbers and booleans pass through unchanged.
		return value == JSONObject.NULL ? null : value;
	}
}
