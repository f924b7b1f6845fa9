package com.rentalix.terminal.ui.order;

/**
 * 订单 对象
 */
public class OrderObj {

	/**
	 * Plain data holder. Ids, status codes and money are all kept as strings.
	 */
	public String id;// 订单ID
	public String order_no;// 订单序号
	public String userid;// 用户ID
	public String status;// 状态码
	public String order_status;// 订单状态
	public String order_statusid;// 订单状态
	public String placeorder_user;// 下单人
	public String placeorder_time;// 下单时间
	public String expect_time;// 期望时间
	public String appoint_skilluser;// 指派技工
	public String appoint_time;// 指派时间
	public String deposit_money;
	public String orderMoney;// 订单金额
	public String modify_sure;
	public int orderfather_id;// 拆单父订单ID(0：非拆单订单、1：拆单父订单 其他：拆单子订单ID)
	public int user_evaluate;// 客户通评价
	// 根据状态码显示对应的选项，默认都是false
	public boolean xgbj = false;;// 修改报价
	public boolean zxzf = false;;// 支付中心支付
	public boolean ljpj = false;;// 立即评价
	public boolean zcbx = false;;// 物资补充
	public boolean tswq = false;;// 投诉申请
	public boolean xgdd = false;;// 修改订单
	public boolean yjsm = false;;// 异景说明
	public boolean fpyj = false;;// 非拼邮寄
	public boolean fpdd = false;;// 拆单精选
	public boolean dtzf = false;;// 订金或者邮寄费支付

	/**
	 * 重置option设置
	 */
	public void resetData() {

		// Clears all option flags, so a reused object does not keep options from an earlier
		// status.
		xgbj = false;// 修改报价
		zxzf = false;// 支付中心支付
		ljpj = false;// 立即评价
		zcbx = false;// 物资补充
		tswq = false;// 投诉申请
		xgdd = false;// 修改订单
		yjsm = false;// 异景说明
		fpyj = false;// 非拼邮寄
		fpdd = false;// 拆单精选
		dtzf = false;// 订金或者邮寄费支付

	}
}
