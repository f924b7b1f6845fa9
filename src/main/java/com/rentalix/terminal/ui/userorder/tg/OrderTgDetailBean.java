/*
 * Parses the order-detail response JSON into the order's basic record and its list of group items.
 * It also copies the inherited type and msg fields into this instance, so the caller's object is
 * filled in. If parsing fails, it logs and toasts the exception and leaves the fields as they
 * were.
 */
package com.rentalix.terminal.ui.userorder.tg;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentalix.terminal.ui.userorder.OrderBasic;
import com.cysario.base.BaseBaen;
import com.cysario.utils.LogUtil;

import java.util.ArrayList;

public class OrderTgDetailBean extends BaseBaen {
	private static final long serialVersionUID = 1L;
	
	public OrderBasic basic;
	public ArrayList<Groups> groups;
	
	public void explainJson(String json,Context context){
		Gson gson = new Gson();
		try {
			OrderTgDetailBean baen = gson.fromJson(json, OrderTgDetailBean.class);
			this.type = baen.type;
			this.msg = baen.msg;
			this.basic = baen.basic;
			this.groups = baen.groups;
		} catch (Exception e) {
			LogUtil.d("HelpDetailsBaen", e.toString());
			Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * One row per group item; every amount is kept as text and parsed by the activity with a 0.0
	 * fallback.
	 */
	public class Groups {
		public String id,//: 电器记录
					brands,//: 品牌
					devices,//: 电器ID
					functions,//: 功能
					models,//: 型号
					remark,//: 增减原因
					fees,//: 团购费
					cost_add,//: 增加费用
					cost_return;//: 返还费用
		public String service_name;//下单时选择的服务商名称
	}
}
