/*
 * A serializable expense record holding the amount, date and remark as strings, an int cycle and a
 * selection flag.
 */
package com.rentalix.terminal.ui.order.dqzl;

import java.io.Serializable;

public class RentalChildrenFyBean implements Serializable{

	private static final long serialVersionUID = 3200662992598692740L;
	
	public String pay_money;//支出
	public String pay_time;//支出日期
	public String pay_remark;//描述
	public int cycle;//周期
	public boolean isSelected;
}
