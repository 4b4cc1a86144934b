// Plain stand-in for the maps SDK's public venue map view: a view with a map and a venue layer,
// whose venue events reach the application's listeners through the project's
// VenueControllerObserverImpl, and which follows the activities' pause and resume through the
// project's MapViewActivityCallback.
package com.here.android.mpa.venues3d;

import android.content.Context;
import android.widget.FrameLayout;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.nokia.maps.ApplicationContextImpl;
import com.nokia.maps.ListenerList;
import com.nokia.maps.VenueMapLayerImpl;

public class VenueMapView extends FrameLayout {
    final ListenerList<VenueControllerCreationListener> controllerCreationListeners = new ListenerList<>();
    final ListenerList<VenueMapFragment.VenueListener> venueListeners = new ListenerList<>();
    final VenueMapLayer venueLayer;
    volatile boolean paused;
    GeoCoordinate lastTapCoordinate;
    boolean venueEnteringAnimationEnabled = true;
    Margin venueEnteringMargin = new Margin(0, 0, 0, 0);
    boolean floorChangingAnimationEnabled = true;
    int spaceSelectionCount;
    int floorChangeCount;
    private final Map map = new Map();

    public VenueMapView(Context context) {
        super(context);
        ApplicationContextImpl appContext = ApplicationContextImpl.getInstance();
        appContext.setAppContext(context);
        appContext.addActivityCallback(new MapViewActivityCallback(this));
        venueLayer = VenueMapLayerImpl.ACCESSORS.wrap(new VenueMapLayerImpl());
        venueLayer.impl.addObserver(new VenueControllerObserverImpl(this));
        venueLayer.impl.addCreationListener(new VenueControllerCreationListenerImpl(this));
    }

    public Map getMap() {
        return map;
    }

    public boolean isFloorChangingAnimationEnabled() {
        return floorChangingAnimationEnabled;
    }

    // The stand-in view has no venue controls (such as a floor switcher) to show or hide.
    void handleVenueEntering() {
    }

    void handleVenueDeselection() {
    }
}
