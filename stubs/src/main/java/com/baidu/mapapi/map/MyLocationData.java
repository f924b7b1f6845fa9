// Stand-in for the Baidu map SDK (a renderer): the device position shown on the map.
package com.baidu.mapapi.map;

/**
 * Holds only position, accuracy and direction, while Baidu's MyLocationData also carries speed and
 * satellite count.
 */
public class MyLocationData {
	public final double latitude;
	public final double longitude;
	public final float accuracy;
	public final float direction;

	private MyLocationData(Builder b) {
		latitude = b.latitude;
		longitude = b.longitude;
		accuracy = b.accuracy;
		direction = b.direction;
	}

	public static class Builder {
		private double latitude;
		private double longitude;
		private float accuracy;
		private float direction;

		public Builder latitude(double v) {
			latitude = v;
			return this;
		}

		public Builder longitude(double v) {
			longitude = v;
			return this;
		}

		public Builder accuracy(float v) {
			accuracy = v;
			return this;
		}

		public Builder direction(float v) {
			direction = v;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
