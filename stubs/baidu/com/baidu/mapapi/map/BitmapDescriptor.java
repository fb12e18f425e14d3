// Stand-in for the Baidu map SDK's BitmapDescriptor: names a marker's image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final String asset;

	BitmapDescriptor(String asset) {
		this.asset = asset;
	}
}
