/*
 * Field-only holder of an order's details, with no logic of its own. Most values are strings,
 * while type, orderfather_id and user_evaluate are ints. person_select_user and user_accept_order
 * record the two acceptance flags.
 */
package com.rentalix.terminal.ui.order;

public class OrderBasic {
    public String order_no;
    public String order_address;
    public String order_status;
    public String order_statusid;
    public String pay_mode;
    public int type;
    public String placeorder_time;
    public String order_typeid;
    public String submit_user_id;
    public String person_select_user;//个人是否点击接单
    public String user_accept_order;//业务员是否确认了接单

    public int orderfather_id;

    public String placeorder_user;
    public String placeorder_usertel;

    public int user_evaluate;
    public String modify_sure;
    public String deposit_money;
    public String deposit_return;
    public String cost_add;
    public String deposit_add;
    public String cost_return;

    public String appoint_skilluserid;
    public String appoint_skilluser;
    public String appoint_skillusertel;
    public String appoint_time;

    public String device_fitmoney; //安装费

    public String expect_time;
}
