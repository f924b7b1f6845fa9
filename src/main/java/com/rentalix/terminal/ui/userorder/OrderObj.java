/*
 * Plain holder for one order row as Gson fills it from a list reply; it has no behavior and every
 * field is public.
 */
package com.rentalix.terminal.ui.userorder;

public class OrderObj {	
	public String placeorder_time;//下单时间
	public String id; //订单id
	public String order_no;
	public String order_status;
	public String order_statusid;
	public int type; //类型1普通上门，2合作商上门，3短信上门，4合作商帮买上门
	public int is_choice_own; //是否是工程师自己抢得单 1是，0否
	public int paydeposit_state;
	public String appoint_time;
	public String submit_user_id;
	public String appoint_skilluser;
	public String placeorder_user;
	
	public String deposit_money;

	public int modify_sure; //用户是否同意修改费用
}
