package com.privomex.statueofequality.dynamicforms;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, read once when made: GPS first, else the network provider.
 * Latitude and longitude are 0 when neither has a fix or location access is not granted.
 */
public class GPSTracker {

	private Location location;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}
}
