// Plain stand-in for the venue engine's map layer. Nothing is drawn; once started, the layer shows
// the venues it is given: for each it builds a controller and tells the creation listeners, and it
// passes the venue events of its controllers to the registered observers, as the engine's native
// side does. Before start it shows and reports nothing.
package com.nokia.maps;

import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.venues3d.AnimationController;
import com.here.android.mpa.venues3d.VenueController;
import com.here.android.mpa.venues3d.VenueControllerCreationListener;
import com.here.android.mpa.venues3d.VenueControllerObserver;
import com.here.android.mpa.venues3d.VenueMapLayer;

public class VenueMapLayerImpl {
    public static final Accessors<VenueMapLayer, VenueMapLayerImpl> ACCESSORS =
            new Accessors<>(VenueMapLayer.class.getName());

    private final AnimationControllerImpl animationController = new AnimationControllerImpl();
    private final ListenerList<VenueControllerObserver> observers = new ListenerList<>();
    private final ListenerList<VenueControllerCreationListener> creationListeners = new ListenerList<>();
    private volatile boolean started;
    private MapGesture mapGesture;

    public static void setFactory(ResultConverter<VenueMapLayer, VenueMapLayerImpl> factory) {
        ACCESSORS.set(null, factory);
    }

    public AnimationController getAnimationController() {
        return AnimationControllerImpl.ACCESSORS.wrap(animationController);
    }

    public void addObserver(VenueControllerObserver observer) {
        observers.add(observer);
    }

    public void addCreationListener(VenueControllerCreationListener listener) {
        creationListeners.add(listener);
    }

    public void setMapGesture(MapGesture gesture) {
        mapGesture = gesture;
    }

    public void start() {
        started = true;
    }

    /** Shows a venue: its new controller goes to the creation listeners; null before start. */
    public VenueController showVenue(VenueImpl venue) {
        if (!started) {
            return null;
        }
        final VenueController controller = VenueControllerImpl.ACCESSORS.wrap(new VenueControllerImpl(venue));
        creationListeners.notifyListeners(listener -> listener.onVenueControllerCreated(controller));
        return controller;
    }

    /** Passes a venue event of a controller to every observer; dropped before start. */
    public void notifyObservers(ListenerList.Action<VenueControllerObserver> event) {
        if (started) {
            observers.notifyListeners(event);
        }
    }
}
