/*
 * Stand-in for Baidu Location's com.baidu.location.LocationClient (the SDK is served by no package
 * registry): hands on, to the registered listeners on the main thread, the locations Android's
 * LocationManager reports (network and GPS providers), with the Geocoder's address when the
 * option asks for it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static final String[] PROVIDERS = {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};

	private final Context context;
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			handOn(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Starts listening to the enabled providers. */
	public void start() {
		for (String provider : PROVIDERS) {
			if (manager.isProviderEnabled(provider)) {
				manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
			}
		}
		started = true;
	}

	public void stop() {
		manager.removeUpdates(updates);
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** Hands on the last location a provider knows at once; later fixes follow as they come. */
	public int requestLocation() {
		for (String provider : PROVIDERS) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				handOn(location);
				return 0;
			}
		}
		return 0;
	}

	private void handOn(Location location) {
		String address = null;
		if (option.isNeedAddress()) {
			try {
				List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(),
						location.getLongitude(), 1);
				if (found != null && !found.isEmpty()) {
					address = found.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BDLocation bdLocation = new BDLocation(location, address);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}
}
