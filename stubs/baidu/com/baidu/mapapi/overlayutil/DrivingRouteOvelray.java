// Stand-in for the Baidu map demo's overlayutil DrivingRouteOvelray (outside code; the name is the demo's).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOvelray extends RouteOverlay {
	public DrivingRouteOvelray(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		this.routeLine = line;
	}
}
