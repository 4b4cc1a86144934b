package com.here.android.mpa.venues3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Looper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.nokia.maps.AnimationControllerImpl;
import com.nokia.maps.VenueServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class VenueMapViewTest {

    @Test
    public void controllerEventsReachTheViewsVenueListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VenueMapView view = new VenueMapView(activity);
        view.venueLayer.start();
        view.venueEnteringMargin = new Margin(1, 2, 3, 4);
        VenueEventScript script = new VenueEventScript();
        view.venueListeners.add(script.listener);
        view.controllerCreationListeners.add(script.creationListener);
        script.run(view.venueLayer.impl);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(VenueEventScript.EXPECTED, script.heard);
        assertEquals(Collections.singletonList(script.controller), script.created);
        assertEquals(1, view.spaceSelectionCount);
        assertEquals(1, view.floorChangeCount);
        assertNull(view.lastTapCoordinate);
        AnimationControllerImpl animation = view.venueLayer.getAnimationController().impl;
        assertSame(script.controller.impl, animation.getCameraVenue());
        assertEquals(view.getMap().pixelToGeo(new PointF(10, 20)), animation.getCameraTarget());
        assertArrayEquals(new int[] {1, 2, 3, 4}, animation.getCameraMargin());
        assertSame(script.first, script.controller.impl.getShownLevel());
    }

    @Test
    public void activityPauseAndResumeReachTheViewAndTheService() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        VenueMapView view = new VenueMapView(activity.get());
        VenueService service = VenueServiceImpl.ACCESSORS.wrap(new VenueServiceImpl(null));

        activity.pause();
        assertTrue(view.paused);
        assertTrue(service.paused);
        activity.resume();
        assertFalse(view.paused);
    }
}
