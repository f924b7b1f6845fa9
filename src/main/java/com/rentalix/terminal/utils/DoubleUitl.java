/*
 * Rounds doubles half-up to two decimal places and formats them as strings, giving "0.0" for zero,
 * null or empty input.
 */
package com.rentalix.terminal.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 用来格式化double类型输出使用的类
 * toStr(double)返回保留2位小数的字符串，返回double的时候获得四舍五入后的2位小数
 */
public class DoubleUitl {

	public static double toDouble(double dat){
		// BigDecimal.valueOf takes the double's shortest decimal text, so 2.675 becomes exactly
		// 2.675 and rounds half-up to 2.68.
		return BigDecimal.valueOf(dat).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public static double toDouble(String str){
		double dat=com.cysario.utils.Convert.strToDouble(str, 0.00);
		return toDouble(dat);
	}
	
	public static String toStr(double dat){
		if(dat==0)
			return "0.0";
		else
			return new DecimalFormat("#.00").format(dat);
	}
	
	public static String toStr(String str){
		if("".equals(str)||str==null)
			return "0.0";
		else
			return toDouble(str)+"";
	}

}
