/*
 * Maps a null value to Integer 0; returns other values unchanged.
 */
package com.cysario.utils;

public class MapUtil {


	/**
	 * 为null的 存默认值
	 */
	public static Object getMapVar(Object val){
		if(val instanceof String)
			return val==null?"":(String)val;
		return val==null?0:val;
	}
}
