/*
 * Stand-in for Baidu Location's com.baidu.location.LocationClientOption (the SDK is served by no
 * package registry): the options the app sets on its LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private boolean needAddress;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	boolean isNeedAddress() {
		return needAddress;
	}
}
