// Billing stand-in for the UnionPay plug-in. No plug-in is installed and nothing is ever paid:
// startPay hands the activity, through its onActivityResult, the plug-in's "cancel" answer
// ("pay_result" = "cancel").
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
	public static final int PLUGIN_VALID = 0;

	public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent data = new Intent();
				data.putExtra("pay_result", "cancel");
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return PLUGIN_VALID;
	}
}
