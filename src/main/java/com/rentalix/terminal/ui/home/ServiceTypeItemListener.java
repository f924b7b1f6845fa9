/*
 * Callback through which a listener receives a service type item map so it can refresh its data.
 */
package com.rentalix.terminal.ui.home;

import java.util.HashMap;

public interface ServiceTypeItemListener {
	public void onRefreshData(HashMap<String, Object> item);
}
