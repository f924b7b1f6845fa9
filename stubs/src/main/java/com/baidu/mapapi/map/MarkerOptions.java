// Stand-in for the Baidu map SDK (a renderer).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Builds a marker even with no position or icon set, where Baidu's MarkerOptions throws.
 */
public class MarkerOptions extends OverlayOptions {
	LatLng position;
	BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	@Override
	Overlay newOverlay(BaiduMap map) {
		return new Marker(map, position, icon);
	}
}
