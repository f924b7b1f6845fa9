// Stand-in for the Baidu map SDK (a renderer). It keeps the overlays added to it and the map
// status; markers show on the MapView as tappable images. Nothing is drawn as a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private OnMarkerClickListener markerClickListener;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfigeration myLocationConfigeration;
	private LatLng center;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay(this);
		overlays.add(overlay);
		if (overlay instanceof Marker)
			mapView.addMarkerView(((Marker) overlay).view);
		return overlay;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker)
				mapView.removeView(((Marker) overlay).view);
		}
		overlays.clear();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	void clickMarker(Marker marker) {
		if (markerClickListener != null)
			markerClickListener.onMarkerClick(marker);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	public void setMyLocationConfigeration(MyLocationConfigeration configeration) {
		myLocationConfigeration = configeration;
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
	}

	/** The centre set by the last status change, or null. */
	public LatLng getCenter() {
		return center;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
