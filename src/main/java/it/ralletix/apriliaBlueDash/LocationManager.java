package it.ralletix.apriliaBlueDash;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

/**
 * One location source for the whole app. After allocObj() and startStandardUpdate(), lastLocation
 * holds the newest fix from Android's location service (null until the first one). It is read
 * from the settings' timer threads.
 */
public class LocationManager implements LocationListener {

	private static final LocationManager instance = new LocationManager();

	public volatile Location lastLocation = null;

	private android.location.LocationManager androidLocationManager;

	private LocationManager() {
	}

	public static LocationManager getInstance() {
		return instance;
	}

	/**
	 * Takes the system location service of the current Unity activity; called at every session
	 * open, so a new activity replaces the old one.
	 */
	public void allocObj() {
		if (androidLocationManager != null) androidLocationManager.removeUpdates(this);
		Context ctx = UnityPlayer.currentActivity.getApplicationContext();
		androidLocationManager = (android.location.LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Asks for every GPS fix, delivered on the main looper. Without the location permission no
	 * fix arrives and lastLocation stays as it is.
	 */
	public void startStandardUpdate() {
		try {
			androidLocationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
			Location known = androidLocationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
			if (lastLocation == null && known != null) lastLocation = known;
		} catch (SecurityException | IllegalArgumentException e) {
			System.out.println("[LocationManager]: no location updates: " + e.getMessage());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		lastLocation = location;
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
}
