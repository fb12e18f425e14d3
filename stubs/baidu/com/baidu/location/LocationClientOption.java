// Stand-in for the Baidu location SDK's LocationClientOption: keeps what it is given.
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	boolean openGps;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
