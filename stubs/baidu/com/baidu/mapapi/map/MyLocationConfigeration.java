// Stand-in for the Baidu map SDK's MyLocationConfigeration (the name is the SDK's).
package com.baidu.mapapi.map;

public class MyLocationConfigeration {
	public enum LocationMode {
		NORMAL
	}
}
