// Stand-in for the Baidu location SDK (a device): request options, kept but not acted on.
package com.baidu.location;

public class LocationClientOption {
	public boolean openGps;
	public String coorType;
	public int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
