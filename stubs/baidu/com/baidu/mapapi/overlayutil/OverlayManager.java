// Stand-in for the Baidu map demo's overlayutil OverlayManager (outside code that apps copy in): adds a group
// of overlays to a map and frames them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected final BaiduMap baiduMap;
	protected final List<Overlay> overlays = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	/** The points that zoomToSpan frames. */
	protected abstract List<LatLng> getPoints();

	public final void addToMap() {
		overlays.clear();
		for (OverlayOptions options : getOverlayOptions()) {
			overlays.add(baiduMap.addOverlay(options));
		}
	}

	/** Centres the map on the middle of the overlays' points. */
	public void zoomToSpan() {
		List<LatLng> points = getPoints();
		if (points.isEmpty()) {
			return;
		}
		double lat = 0, lng = 0;
		for (LatLng p : points) {
			lat += p.latitude;
			lng += p.longitude;
		}
		baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / points.size(), lng / points.size())));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
