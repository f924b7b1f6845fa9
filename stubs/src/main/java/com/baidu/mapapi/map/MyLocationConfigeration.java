// Stand-in for the Baidu map SDK (a renderer): how the device position is drawn (kept only).
package com.baidu.mapapi.map;

public class MyLocationConfigeration {
	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker;

	public MyLocationConfigeration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}
}
