/*
 * Reply model for the time-slot list: type and msg from BaseBaen, plus a list of OrderDate.
 * explainJson parses with Gson, logs any parse error and never returns null.
 */
package com.rentalix.terminal.ui.user.orderDate;

import android.content.Context;

import com.google.gson.Gson;
import com.cysario.base.BaseBaen;
import com.cysario.utils.LogUtil;

import java.util.ArrayList;

public class OrderDateBaen extends BaseBaen {
	private static final long serialVersionUID = 1L;
	public ArrayList<OrderDate> data;

	public static OrderDateBaen explainJson(String json, Context context) {
		Gson gson = new Gson();
		OrderDateBaen baen = null;
		try {
			baen = gson.fromJson(json, OrderDateBaen.class);
		} catch (Exception e) {
			LogUtil.d(OrderDateBaen.class.getSimpleName(), e.toString());
		}
		// An answer that reads as nothing counts as a failed one (type 2).
		if (baen == null) {
			baen = new OrderDateBaen();
			baen.type = 2;
		}
		return baen;
	}
}
