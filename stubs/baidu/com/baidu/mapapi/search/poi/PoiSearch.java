// Stand-in for the Baidu search SDK's PoiSearch (a cloud search, not rebuilt): it reaches no
// network. A nearby search finds the place it was asked for at the given location; a city search
// has no location to give, so it finds nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		PoiResult result = new PoiResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		return answer(result);
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		PoiResult result = new PoiResult();
		PoiInfo poi = new PoiInfo();
		poi.name = option.keyword;
		poi.address = "";
		poi.location = option.location;
		result.pois.add(poi);
		return answer(result);
	}

	private boolean answer(final PoiResult result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
