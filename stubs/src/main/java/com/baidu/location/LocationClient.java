// Stand-in for the Baidu location SDK (a device). start() and requestLocation() deliver one fix,
// on the main thread, to every registered listener. The position comes from the system
// properties "location.lat" and "location.lng" (default 22.5431, 114.0579).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started)
			return 1;
		final BDLocation fix = new BDLocation(Double.parseDouble(System.getProperty("location.lat", "22.5431")),
				Double.parseDouble(System.getProperty("location.lng", "114.0579")), 30f);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(fix);
			}
		});
		return 0;
	}
}
