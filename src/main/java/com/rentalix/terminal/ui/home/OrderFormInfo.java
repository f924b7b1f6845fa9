package com.rentalix.terminal.ui.home;

/**
 * 订单信息
 */
public class OrderFormInfo {
    public String type = "2"; // 订单类型
    public String orders; // 订单json
    public String deposit_money; // 保证金
    public String placeorder_user; // 报单人
    public String placeorder_usertel; // 报单人电话

    public String order_address; // 服务地址
    public String province;  // 省
    public String city;      // 市
    public String district;  // 区
    public String street ;    //街道

    public double latitude; // 纬度
    public double longitude;// 经度

    public String appoint_time; // 预约时间
    public String pay_mode;     // 支付方式
    public String is_choice_own; // 是否是我选的

}
