/*
 * Stand-in for the Baidu location SDK (a device's location service, which can't be had here).
 * start() reports the device's last known location from Android's LocationManager to the
 * registered listeners on the main thread, or a fix at 0,0 when the device has none.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		final BDLocation fix = lastKnownFix();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (!started) {
						return;
					}
					listener.onReceiveLocation(fix);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}

	private BDLocation lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			for (String provider : manager.getAllProviders()) {
				try {
					Location location = manager.getLastKnownLocation(provider);
					if (location != null) {
						return new BDLocation(location.getLatitude(), location.getLongitude());
					}
				} catch (SecurityException e) {
					// no permission for this provider: try the next one
				}
			}
		}
		return new BDLocation(0, 0);
	}
}
