// Plain stand-in for the maps SDK's public venue map fragment: a fragment with a map and a venue
// layer, whose venue events reach the application's listeners through the project's relays.
// Its init starts the stand-in engine, which reports a successful start on the UI thread to the
// project's VenueEngineInitListener; that runs the venue permission check, which always refuses.
package com.here.android.mpa.venues3d;

import android.app.Fragment;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.nokia.maps.ApplicationContextImpl;
import com.nokia.maps.ListenerList;
import com.nokia.maps.UiThread;
import com.nokia.maps.VenueMapLayerImpl;
import com.nokia.maps.VenueServiceImpl;

public class VenueMapFragment extends Fragment {

    /** The application's listener of venue events. */
    public interface VenueListener {
        void onVenueTapped(Venue venue, float x, float y);

        void onVenueSelected(Venue venue);

        void onVenueDeselected(Venue venue, DeselectionSource source);

        void onSpaceSelected(Venue venue, Space space);

        void onSpaceDeselected(Venue venue, Space space);

        void onVenueVisibleInViewport(Venue venue, boolean visible);

        void onFloorChanged(Venue venue, Level from, Level to);
    }

    final ListenerList<VenueControllerCreationListener> controllerCreationListeners = new ListenerList<>();
    final ListenerList<VenueListener> venueListeners = new ListenerList<>();
    volatile boolean venuePermissionGranted;
    VenueMapLayer venueLayer;
    GeoCoordinate lastTapCoordinate;
    boolean venueEnteringAnimationEnabled = true;
    Margin venueEnteringAnimationOption = new Margin(0, 0, 0, 0);
    boolean floorChangingAnimationEnabled = true;
    int spaceSelectionCount;
    int floorChangeCount;
    private Map map;
    private VenueService venueService;

    public void init(OnEngineInitListener listener, VenueService.VenueServiceListener serviceListener) {
        map = new Map();
        venueLayer = VenueMapLayerImpl.ACCESSORS.wrap(new VenueMapLayerImpl());
        venueLayer.impl.addObserver(new VenueControllerEventRelay(this));
        venueLayer.impl.addCreationListener(new VenueControllerCreatedRelay(this));
        final OnEngineInitListener engineListener = new VenueEngineInitListener(this, serviceListener, listener);
        UiThread.post(() -> engineListener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE));
    }

    void initVenueService(VenueService.VenueServiceListener listener) {
        ApplicationContextImpl.getInstance().setAppContext(getActivity());
        venueService = VenueServiceImpl.ACCESSORS.wrap(new VenueServiceImpl(listener));
    }

    public Map getMap() {
        return map;
    }

    /** The stand-in map is not drawn and takes no touches, so there is no gesture handler. */
    public MapGesture getMapGesture() {
        return null;
    }

    public boolean isFloorChangingAnimationEnabled() {
        return floorChangingAnimationEnabled;
    }

    // The stand-in fragment has no venue controls (such as a floor switcher) to show or hide.
    void handleVenueSelected() {
    }

    void handleVenueDeselected() {
    }
}
