// Billing stand-in for the WeChat pay SDK.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** false when the request could not be sent to WeChat */
	boolean sendReq(PayReq req);
}
