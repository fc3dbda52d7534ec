/*
 * Stand-in for Baidu Location's com.baidu.location.BDLocation (the SDK is served by no package
 * registry): one location, made from an android.location.Location and, when asked for, the address
 * Android's Geocoder gives for it.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final Location location;
	private final String addrStr;

	BDLocation(Location location, String addrStr) {
		this.location = location;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	/** TypeGpsLocation for a GPS fix, TypeNetWorkLocation otherwise. */
	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation
				: TypeNetWorkLocation;
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	/** Android reports no satellite count with a fix. */
	public int getSatelliteNumber() {
		return 0;
	}

	public float getDirection() {
		return location.getBearing();
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** Android reports no operator with a fix. */
	public int getOperators() {
		return 0;
	}
}
