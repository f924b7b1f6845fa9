// Billing stand-in for the app's wrapper of the Alipay service. Alipay is never there and nothing
// is ever paid: alipayOrder answers at once that the payment did not go through.
package com.rentalix.terminal.alipay;

import android.app.AlertDialog;
import android.content.Context;

public class AlipayUtil {
	private final Context mContext;

	public AlipayUtil(Context context) {
		mContext = context;
	}

	/** orderInfo: the signed order text from the server's alipayRequest answer */
	public void alipayOrder(String orderInfo) {
		new AlertDialog.Builder(mContext).setTitle("支付结果通知").setMessage("支付失败！")
				.setPositiveButton("确定", null).show();
	}
}
