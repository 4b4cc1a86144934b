/*
 * Drives one fixed sequence of venue events through the observers of a VenueMapLayerImpl and
 * records, as strings, what a VenueListener hears. The fragment and view tests share this script
 * and its checks. run() opens a venue on the layer and sends eight events. The caller then idles
 * the main looper, and check() compares what was heard with EXPECTED and inspects the counters,
 * the last tap and the animation controller. The name helpers turn the script's own impls into
 * short tags by identity.
 */
package com.here.android.mpa.venues3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;
import com.nokia.maps.AnimationControllerImpl;
import com.nokia.maps.LevelImpl;
import com.nokia.maps.SpaceImpl;
import com.nokia.maps.VenueImpl;
import com.nokia.maps.VenueMapLayerImpl;

/** Sends a venue's events through a started layer, as the engine does, and records what listeners hear. */
final class VenueEventScript {
    /**
     * In the same order as the notifications in run(). The entering event is heard as "selected
     * V", viewport changes as "visible", a null venue prints "null", and float taps print as
     * "10.0".
     */
    static final List<String> EXPECTED = Arrays.asList("tapped V 10.0 20.0", "selected V",
            "space selected V S", "space deselected V S", "visible V true", "visible null false",
            "floor V L0 L1", "deselected V MAP_TAP");

    final VenueImpl venue = new VenueImpl();
    final LevelImpl ground = new LevelImpl();
    final LevelImpl first = new LevelImpl();
    final SpaceImpl shop = new SpaceImpl();
    final List<String> heard = new ArrayList<>();
    /**
     * Filled through creationListener; check() expects only the controller that showVenue
     * returned.
     */
    final List<VenueController> created = new ArrayList<>();
    VenueController controller;

    final VenueControllerCreationListener creationListener = created::add;

    final VenueMapFragment.VenueListener listener = new VenueMapFragment.VenueListener() {
        @Override public void onVenueTapped(Venue v, float x, float y) {
            heard.add("tapped " + name(v) + " " + x + " " + y);
        }

        @Override public void onVenueSelected(Venue v) {
            heard.add("selected " + name(v));
        }

        @Override public void onVenueDeselected(Venue v, DeselectionSource source) {
            heard.add("deselected " + name(v) + " " + source);
        }

        @Override public void onSpaceSelected(Venue v, Space space) {
            heard.add("space selected " + name(v) + " " + name(space));
        }

        @Override public void onSpaceDeselected(Venue v, Space space) {
            heard.add("space deselected " + name(v) + " " + name(space));
        }

        @Override public void onVenueVisibleInViewport(Venue v, boolean visible) {
            heard.add("visible " + name(v) + " " + visible);
        }

        @Override public void onFloorChanged(Venue v, Level from, Level to) {
            heard.add("floor " + name(v) + " " + name(from) + " " + name(to));
        }
    };

    void run(VenueMapLayerImpl layer) {
        // showVenue creates the controller that every event carries; it is kept in a field so
        // check() can compare against it.
        controller = layer.showVenue(venue);
        Level from = LevelImpl.ACCESSORS.wrap(ground);
        Level to = LevelImpl.ACCESSORS.wrap(first);
        Space space = SpaceImpl.ACCESSORS.wrap(shop);
        // Each notifyObservers call hands the event to every observer of the layer, so the order
        // of these lines sets the order of heard.
        layer.notifyObservers(o -> o.onVenueTapped(controller, 10f, 20f));
        layer.notifyObservers(o -> o.onVenueEntering(controller));
        layer.notifyObservers(o -> o.onSpaceSelected(controller, space));
        layer.notifyObservers(o -> o.onSpaceDeselected(controller, space));
        layer.notifyObservers(o -> o.onVenueViewportChanged(controller, true));
        // Sends a null venue; the listener records it as "visible null false".
        layer.notifyObservers(o -> o.onVenueViewportChanged(null, false));
        layer.notifyObservers(o -> o.onFloorChanged(controller, from, to));
        layer.notifyObservers(o -> o.onVenueDeselected(controller, DeselectionSource.MAP_TAP));
    }

    /**
     * What a fragment or view (its layer, map, counters and last tap) made of run(): every event
     * heard, one controller created, one space selection and floor change counted, no map tap, and
     * the camera animated into the venue at the tap with the entering margin {1, 2, 3, 4}.
     */
    void check(VenueMapLayer layer, Map map, int spaceSelections, int floorChanges, GeoCoordinate lastTap) {
        assertEquals(EXPECTED, heard);
        assertEquals(Collections.singletonList(controller), created);
        assertEquals(1, spaceSelections);
        assertEquals(1, floorChanges);
        assertNull(lastTap);
        AnimationControllerImpl animation = layer.getAnimationController().impl;
        assertSame(controller.impl, animation.getCameraVenue());
        assertEquals(map.pixelToGeo(new PointF(10, 20)), animation.getCameraTarget());
        assertArrayEquals(new int[] {1, 2, 3, 4}, animation.getCameraMargin());
        assertSame(first, controller.impl.getShownLevel());
    }

    private String name(Venue v) {
        // Matches by identity against this script's venue. Any other venue prints as "other
        // venue", so a mismatch shows up in the list comparison.
        return v == null ? "null" : v.impl == venue ? "V" : "other venue";
    }

    private String name(Level level) {
        // from and to must not be null here, since both are dereferenced.
        return level.impl == ground ? "L0" : level.impl == first ? "L1" : "other level";
    }

    private String name(Space space) {
        return space.spaceImpl == shop ? "S" : "other space";
    }
}
