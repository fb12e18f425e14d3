// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (no image is drawn: the map is not rendered).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromAsset(String asset) {
		return new BitmapDescriptor(asset);
	}
}
