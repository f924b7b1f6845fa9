// Stand-in for the Baidu map SDK (a renderer): a marker shows as a small tappable image on the
// MapView, whose tap goes to the map's OnMarkerClickListener.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final LatLng position;
	final ImageView view;

	Marker(final BaiduMap map, LatLng position, BitmapDescriptor icon) {
		this.position = position;
		view = new ImageView(map.mapView.getContext());
		if (icon != null)
			view.setImageResource(icon.resourceId);
		view.setContentDescription("marker");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.clickMarker(Marker.this);
			}
		});
	}

	public LatLng getPosition() {
		return position;
	}
}
