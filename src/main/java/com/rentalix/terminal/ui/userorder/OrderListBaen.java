/*
 * Holds one page of order rows parsed from a JSON reply, with type and msg copied over so the
 * caller can check the outcome.
 */
package com.rentalix.terminal.ui.userorder;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cysario.base.BaseBaen;

import java.util.ArrayList;

/*
 * 说明： 订单列表数据
 */
public class OrderListBaen extends BaseBaen {
	private static final long serialVersionUID = 1L;
	public ArrayList<OrderObj> data;

	public void explainJson(String jsonData, Context context) {
		Gson gson = new Gson();
		try {
			// On a parse error only a toast is shown, and type, msg and data keep their earlier
			// values.
			OrderListBaen data = gson.fromJson(jsonData, OrderListBaen.class);
			this.type = data.type;
			this.msg = data.msg;
			this.data = data.data;
		} catch (Exception e) {
			Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
