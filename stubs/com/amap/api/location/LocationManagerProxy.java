package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, not the AMap location SDK: location over the platform. The fix comes from the network
 * provider of android.location.LocationManager (one fix when minTime is negative), the city from
 * android.location.Geocoder (locality) off the main thread; the listener gets the AMapLocation on
 * the main thread, code 0 with a city, code 1 when no city was found. Nothing is delivered after
 * removeUpdates or destroy.
 *
 * Tests feed a fix through the platform (Robolectric): the city comes from
 *
 *   LocationManagerProxy.setGeocoder(Geocoder geocoder)
 *
 * (a Geocoder a ShadowGeocoder answers; null goes back to the platform's own), and the fix from
 * shadowOf(locationManager).simulateLocation(location) with provider LocationManager.NETWORK_PROVIDER.
 */
public class LocationManagerProxy {
	private static LocationManagerProxy instance;
	private static Geocoder testGeocoder;

	private final Context context;
	private final LocationManager manager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> requests = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** One proxy per application (a test's new application gets its own). */
	public static synchronized LocationManagerProxy getInstance(Context c) {
		if (instance == null || instance.context != c.getApplicationContext()) {
			instance = new LocationManagerProxy(c);
		}
		return instance;
	}

	/** For tests only: the Geocoder that names the city (null: the platform's). */
	public static synchronized void setGeocoder(Geocoder geocoder) {
		testGeocoder = geocoder;
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener l) {
		removeUpdates(l);
		final boolean once = minTime < 0;
		LocationListener platform = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				locate(l, this, location, once);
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
		requests.put(l, platform);
		if (once) {
			manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, platform,
					Looper.getMainLooper());
		} else {
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime,
					minDistance, platform, Looper.getMainLooper());
		}
	}

	/** Only the network provider is used, so there is no GPS to switch. */
	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener l) {
		LocationListener platform = requests.remove(l);
		if (platform != null) {
			manager.removeUpdates(platform);
		}
	}

	public void destroy() {
		for (LocationListener platform : requests.values()) {
			manager.removeUpdates(platform);
		}
		requests.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	private void locate(final AMapLocationListener l, final LocationListener platform,
			final Location fix, final boolean once) {
		final Geocoder geocoder;
		synchronized (LocationManagerProxy.class) {
			geocoder = testGeocoder != null ? testGeocoder : new Geocoder(context);
		}
		new Thread(new Runnable() {
			public void run() {
				final AMapLocation a = new AMapLocation(fix.getProvider());
				a.set(fix);
				try {
					List<Address> found = geocoder.getFromLocation(fix.getLatitude(),
							fix.getLongitude(), 1);
					if (found != null && !found.isEmpty()) {
						a.city = found.get(0).getLocality();
					}
				} catch (Exception e) {
					a.setAMapException(new AMapLocException(e.toString()));
				}
				if (TextUtils.isEmpty(a.city) && a.getAMapException().getErrorCode() == 0) {
					a.setAMapException(new AMapLocException("no city found"));
				}
				main.post(new Runnable() {
					public void run() {
						if (requests.get(l) == platform) {
							if (once) {
								requests.remove(l);
							}
							l.onLocationChanged(a);
						}
					}
				});
			}
		}).start();
	}
}
