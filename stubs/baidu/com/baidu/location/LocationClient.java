// Stand-in for the Baidu location SDK's LocationClient (the device's position is not rebuilt). The
// fix it reports is a setting: the system property baidu.location, "latitude,longitude[,radius]".
// Without it the device has no fix and no location is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;
	private BDLocation last;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Reports the device's fix to the listeners, on the main thread. */
	public int requestLocation() {
		String setting = System.getProperty("baidu.location");
		if (!started || setting == null) {
			return 1;
		}
		String[] parts = setting.split(",");
		final BDLocation fix = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
				parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 30f);
		handler.post(new Runnable() {
			@Override
			public void run() {
				last = fix;
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}

	public BDLocation getLastKnownLocation() {
		return last;
	}
}
