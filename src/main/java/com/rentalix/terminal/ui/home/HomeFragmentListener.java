/*
 * Callbacks for the home screens' host: address results, action-bar refresh, order submission,
 * next-step order data, address and mileage updates, and coordinates.
 */
package com.rentalix.terminal.ui.home;

public interface HomeFragmentListener {
	void onComplete(String address);

	void onRefreshActionBar();

	void onSubmitOrder();

	void onClickNextBtn(OrderFormInfo orderFormInfo, int orderId,
			String startAddr, String endAddr);

	void onRefreshAddrs(String start_addr, String startAddress,
			String end_addr, String endAddress, String mileage);

	void onLatLng(double lat, double lng);
}
