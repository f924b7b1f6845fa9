/*
 * Serializable summary of one order with public fields; Gson fills the data and orders lists of
 * OrderBaen with these when it parses a reply.
 */
package com.rentalix.terminal.ui.userorder;

import java.io.Serializable;

public class OrderInfo implements Serializable{
    private static final long serialVersionUID = 1L;
    public int id;
    public String order_no;
    public String consultation_type;
    public String appoint_time;
    public String content;
    public String order_status;
    public String placeorder_time;
    public int deposit_money;
    public int order_statusid;
}
