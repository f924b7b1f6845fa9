/*
 * Three package-private strings making up one entry of SubmitData's serviceprices list.
 */
package com.rentalix.terminal.ui.user.scertification;

class ServicePrices {
	/**服务类型*/
	public String servicetype;//fun_id-did_id-bid,
	/**服务类型字符串*/
	public String servicetypeStr;
	/**服务价格-规模价格*/
	public String serviceprice;
}
