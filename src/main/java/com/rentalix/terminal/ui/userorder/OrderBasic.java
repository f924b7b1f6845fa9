/*
 * Plain data holder for one order's details, with public fields and no behaviour. Most values are
 * strings, while type, is_choice_own, modify_sure and paydeposit_state are ints. Unlike OrderInfo,
 * it does not implement Serializable.
 */
package com.rentalix.terminal.ui.userorder;

public class OrderBasic {
    public String order_no;
    public String placeorder_time;
    public String placeorder_user;
    public String appoint_time;
    public String expect_time;
    public String appoint_skilluser;
    public String deposit_add;
    public String device_fitmoney;
    public String order_status;
    public int type;
    public String deposit_return;
    public String cost_add;
    public int is_choice_own;
    public String appoint_skillusertel;
    public String deposit_money;
    public String placeorder_usertel;
    public String placeorder_userid;
    public int modify_sure;
    public int paydeposit_state;
    public String order_statusid;
    public String cost_return;
    public String submit_user_id;
    public String order_address;
    public String pay_mode;
}
