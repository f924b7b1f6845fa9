/*
 * Plain id and name pair used as a list entry; toString prints both.
 */
package com.rentalix.terminal.ui.order;

public class DropDown {
	public String id;
	public String name;

	@Override
	public String toString() {
		return "DropDown [id=" + id + ", name=" + name + "]";
	}

}
