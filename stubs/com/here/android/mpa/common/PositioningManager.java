// Plain stand-in for the maps SDK's positioning: positions come from Android's location service
// (GPS and network providers); while guidance runs, each fix is map-matched onto the route.
package com.here.android.mpa.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.here.android.mpa.guidance.NavigationManager;
import com.nokia.maps.MapsEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PositioningManager {
    public enum LocationMethod { NONE, GPS, NETWORK, GPS_NETWORK, INDOOR }

    public enum LocationStatus { AVAILABLE, OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE }

    public interface OnPositionChangedListener {
        void onPositionUpdated(LocationMethod method, GeoPosition position, boolean isMapMatched);

        void onPositionFixChanged(LocationMethod method, LocationStatus status);
    }

    private static PositioningManager instance;

    private final List<WeakReference<OnPositionChangedListener>> listeners = new ArrayList<>();
    private GeoPosition position;
    private LocationMethod method = LocationMethod.NONE;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            notifyStatus(LocationStatus.AVAILABLE);
        }

        @Override
        public void onProviderDisabled(String provider) {
            notifyStatus(LocationStatus.OUT_OF_SERVICE);
        }
    };

    public static synchronized PositioningManager getInstance() {
        if (instance == null) instance = new PositioningManager();
        return instance;
    }

    /** Only the device's own location service is supported; null selects it. */
    public void setDataSource(Object source) {
    }

    public void addListener(WeakReference<OnPositionChangedListener> listener) {
        listeners.add(listener);
    }

    public void removeListener(OnPositionChangedListener listener) {
        listeners.removeIf(l -> l.get() == null || l.get() == listener);
    }

    public boolean start(LocationMethod method) {
        LocationManager manager = locationManager();
        if (manager == null) return false;
        this.method = method;
        position = null;
        boolean started = false;
        try {
            if (method == LocationMethod.GPS || method == LocationMethod.GPS_NETWORK) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
                started = true;
            }
            if (method == LocationMethod.NETWORK || method == LocationMethod.GPS_NETWORK) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
                started = true;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
        return started;
    }

    public void stop() {
        LocationManager manager = locationManager();
        if (manager != null) manager.removeUpdates(locationListener);
        method = LocationMethod.NONE;
    }

    public boolean isActive() { return method != LocationMethod.NONE; }

    public boolean hasValidPosition() {
        return position != null && position.isValid();
    }

    public GeoPosition getPosition() {
        return position != null ? position : getLastKnownPosition();
    }

    /** Never null: an invalid position when nothing is known. */
    public GeoPosition getLastKnownPosition() {
        if (position != null) return position;
        LocationManager manager = locationManager();
        try {
            Location last = manager != null ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (last != null) return toPosition(last);
        } catch (SecurityException ignored) {
        }
        // The NaN coordinate marks that no fix is known, and isValid is false for it because every
        // comparison with NaN is false. Building it depends on this stub's GeoCoordinate skipping
        // the range check.
        return new GeoPosition(new GeoCoordinate(Double.NaN, Double.NaN));
    }

    private void onLocation(Location location) {
        GeoPosition raw = toPosition(location);
        position = NavigationManager.getInstance().matchPosition(raw);
        boolean matched = position instanceof MatchedGeoPosition;
        for (WeakReference<OnPositionChangedListener> ref : new ArrayList<>(listeners)) {
            OnPositionChangedListener l = ref.get();
            if (l != null) l.onPositionUpdated(method, position, matched);
        }
        NavigationManager.getInstance().onPosition(position);
    }

    private void notifyStatus(LocationStatus status) {
        for (WeakReference<OnPositionChangedListener> ref : new ArrayList<>(listeners)) {
            OnPositionChangedListener l = ref.get();
            if (l != null) l.onPositionFixChanged(method, status);
        }
    }

    private static GeoPosition toPosition(Location l) {
        double alt = l.hasAltitude() ? l.getAltitude() : GeoCoordinate.UNKNOWN_ALTITUDE;
        return new GeoPosition(new GeoCoordinate(l.getLatitude(), l.getLongitude(), alt), l.getSpeed(), l.getBearing());
    }

    private static LocationManager locationManager() {
        Context context = MapsEngine.getContext();
        return context != null ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : null;
    }
}
