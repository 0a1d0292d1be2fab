/*
 * Stand-in for the Baidu location SDK (a device's location service, which can't be had here):
 * the callback a LocationClient reports each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
