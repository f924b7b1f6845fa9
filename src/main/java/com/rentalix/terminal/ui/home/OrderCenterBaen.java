/*
 * Holds the order-center reply, meaning type, msg and a list of Order, filled from JSON.
 */
package com.rentalix.terminal.ui.home;

import android.content.Context;

import com.google.gson.Gson;
import com.rentalix.terminal.constants.Order;
import com.cysario.base.BaseBaen;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单中心Json字段
 */
public class OrderCenterBaen extends BaseBaen implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<Order> orders;

    public void explainJson(String json, Context context) {
        Gson gson = new Gson();
        try {
            // Gson parses into a separate instance whose fields are copied onto this one; on any
            // exception nothing is copied and the fields keep their values.
            OrderCenterBaen baen = gson.fromJson(json, OrderCenterBaen.class);
            this.type = baen.type;
            this.msg = baen.msg;
            this.orders = baen.orders;
        } catch (Exception e) {
        }
    }

}
