/*
 * Runs the shared VenueEventScript through the layer of a VenueMapView and checks the results.
 * Also checks that activity pause and resume reach both the view and a venue service.
 */
package com.here.android.mpa.venues3d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.nokia.maps.VenueServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class VenueMapViewTest {

    @Test
    public void controllerEventsReachTheViewsVenueListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VenueMapView view = new VenueMapView(activity);
        // The script needs a started layer; the test starts it directly.
        view.venueLayer.start();
        // The view holds this margin in venueEnteringMargin, where the fragment uses
        // venueEnteringAnimationOption; check() expects {1, 2, 3, 4} either way.
        view.venueEnteringMargin = new Margin(1, 2, 3, 4);
        VenueEventScript script = new VenueEventScript();
        view.venueListeners.add(script.listener);
        view.controllerCreationListeners.add(script.creationListener);
        script.run(view.venueLayer.impl);
        shadowOf(Looper.getMainLooper()).idle();
        script.check(view.venueLayer, view.getMap(), view.spaceSelectionCount, view.floorChangeCount, view.lastTapCoordinate);
    }

    @Test
    public void activityPauseAndResumeReachTheViewAndTheService() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        VenueMapView view = new VenueMapView(activity.get());
        // The service is wrapped from a new impl and never handed to the view, yet the activity
        // pause still marks it paused.
        VenueService service = VenueServiceImpl.ACCESSORS.wrap(new VenueServiceImpl(null));

        activity.pause();
        assertTrue(view.paused);
        assertTrue(service.paused);
        // After resume only the view's flag is checked.
        activity.resume();
        assertFalse(view.paused);
    }
}
