package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/**
 * Stand-in, not the AMap location SDK: a platform fix with the city found for it and the outcome
 * (never null; code 0 when there is a city).
 */
public class AMapLocation extends Location {
	private AMapLocException exception = new AMapLocException();
	String city;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocException getAMapException() {
		return exception;
	}

	public void setAMapException(AMapLocException e) {
		exception = e;
	}

	public String getCity() {
		return city;
	}
}
