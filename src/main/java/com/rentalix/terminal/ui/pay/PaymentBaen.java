/*
 * Holds a payment response parsed with Gson: an order summary and a list of payment records, whose
 * field names must match the JSON keys. explainJson fills an existing instance, while explainJson2
 * returns a new one.
 */
package com.rentalix.terminal.ui.pay;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysario.base.BaseBaen;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentBaen extends BaseBaen implements Serializable {

	private static final long serialVersionUID = 1L;

	public PaymentData order;
	public ArrayList<Payrecord> payrecord;

	class PaymentData implements Serializable {
		public String all_money;
		public String fitting_money;
		public String has_pay;
		public String cid;
		public String order_no;
		public String order_name;
		public String no_pay;
		public String pay_mode;
		public String pay_money;
		public String deposit_money;
		public String cost_add;
		public String cost_return;
		public String order_serial;
	}

	class Payrecord implements Serializable {
		public int cycle;
		public int paystate;
		public String pay_money;
		public String pay_time;
		public String order_serial;
		public String pay_remark;
		public int fee_type;
		public int id;
	}

	/**
	 * Parses into a temporary instance and copies type, msg, order and payrecord across; any
	 * exception, including one from a null parse result, is shown as a short toast and leaves this
	 * object unchanged.
	 */
	public void explainJson(String json, Context activity) {
		Gson gson = new Gson();
		try {
			PaymentBaen baen = gson.fromJson(json, PaymentBaen.class);
			this.type = baen.type;
			this.msg = baen.msg;
			this.order = baen.order;
			this.payrecord = baen.payrecord;
		} catch (Exception e) {
			Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when parsing throws, and shows no message.
	 */
	public static PaymentBaen explainJson2(String json, Context activity) {
		Gson gson = new Gson();
		PaymentBaen baen = null;
		try {
			baen = gson.fromJson(json, PaymentBaen.class);
		} catch (Exception e) {

		}
		return baen;
	}

}
