/*
 * Stand-in for Baidu Location's com.baidu.location.BDLocationListener (the SDK is served by no
 * package registry): receives the locations a LocationClient hands on.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
