package com.rentalix.terminal.constants;

import com.rentalix.terminal.ui.order.OrderObj;

import java.io.Serializable;

/**
 * 订单中心的订单：OrderObj 加上类型、距离、接单状态和坐标
 */
public class Order extends OrderObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public String order_type;// 订单类型 126/1000 电器，127 租赁，128 VIP，129 搬迁，130 团购，131 咨询
	public String order_typename;
	public String distinces;// 距离（米）
	public String person_select_user;// 是否已分配 0/1
	public String user_accept_order;// 是否已接单 0/1
	public String latitude;
	public String longitude;
}
