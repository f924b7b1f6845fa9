/*
 * A serializable accessory line with string fields, and isSelected starting as true.
 */
package com.rentalix.terminal.ui.order.dqekx;

import java.io.Serializable;

public class ElectricChildrenBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id, fitting, stock, warranty, moeny, num, fitting_Id,
			fitting_num, moneys, newId;
	public boolean isSelected = true;
}
