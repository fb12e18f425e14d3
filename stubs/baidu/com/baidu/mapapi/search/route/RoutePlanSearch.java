// Stand-in for the Baidu search SDK's RoutePlanSearch (a cloud route planner, not rebuilt): it
// reaches no network and answers with one route line running from the start node to the end node.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;

public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult();
		result.lines.add(new DrivingRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location)));
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetDrivingRouteResult(result);
			}
		});
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result = new WalkingRouteResult();
		result.lines.add(new WalkingRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location)));
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetWalkingRouteResult(result);
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result = new TransitRouteResult();
		result.lines.add(new TransitRouteLine(new RouteNode(option.from.location), new RouteNode(option.to.location)));
		return answer(new Runnable() {
			@Override
			public void run() {
				listener.onGetTransitRouteResult(result);
			}
		});
	}

	private boolean answer(final Runnable callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					callback.run();
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
