// Stand-in for the Baidu map SDK's MapView (the map renderer is not rebuilt): a plain View holding
// a BaiduMap. A tap on it lands on the marker added last.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;

public class MapView extends View implements View.OnClickListener {
	private final BaiduMap map;

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		map = new BaiduMap(options == null ? null : options.mapStatus);
		setOnClickListener(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	public void onClick(View v) {
		for (int i = map.getOverlays().size() - 1; i >= 0; i--) {
			if (map.getOverlays().get(i) instanceof Marker) {
				map.tap((Marker) map.getOverlays().get(i));
				return;
			}
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
