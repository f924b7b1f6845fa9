// Billing stand-in for the WeChat pay SDK. WeChat is never there, so every payment request is
// refused and the app stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return false;
			}

			public boolean sendReq(PayReq req) {
				return false;
			}
		};
	}
}
