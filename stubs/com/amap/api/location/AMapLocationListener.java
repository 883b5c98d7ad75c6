package com.amap.api.location;

/**
 * Stand-in, not the AMap location SDK: receives the fixes requested from LocationManagerProxy.
 */
public interface AMapLocationListener extends android.location.LocationListener {
	void onLocationChanged(AMapLocation location);
}
