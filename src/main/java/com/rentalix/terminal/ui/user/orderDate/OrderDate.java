/*
 * Holds one order-acceptance time slot, sent and received as JSON.
 */
package com.rentalix.terminal.ui.user.orderDate;

import java.io.Serializable;

public class OrderDate implements Serializable {

	public int id;
	public String begin_time;
	public String end_time;
	public String cycle_time;
	public int user_id;
	public int is_enable;

	
}
