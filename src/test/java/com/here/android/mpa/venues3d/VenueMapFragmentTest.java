/*
 * Checks how a VenueMapFragment starts. The venue permission check refuses in these tests, so init
 * ends in OPERATION_NOT_ALLOWED. An engine error reaches the delegate unchanged, and a success
 * without an attached activity is refused. The last test attaches the fragment to an activity and
 * calls the success callback directly to get past the refusal. It then runs VenueEventScript
 * through the fragment's layer.
 */
package com.here.android.mpa.venues3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.OnEngineInitListener.Error;

@RunWith(RobolectricTestRunner.class)
public class VenueMapFragmentTest {
    /**
     * Each delegate call adds its error here and its detail text to details, in call order, so
     * index 1 is the second call.
     */
    private final List<Error> results = new ArrayList<>();
    private final List<String> details = new ArrayList<>();
    private final OnEngineInitListener delegate = error -> {
        results.add(error);
        details.add(error.getDetails());
    };
    /**
     * Uses only the interface's default methods; the service callbacks are not checked.
     */
    private final VenueService.VenueServiceListener serviceListener = new VenueService.VenueServiceListener() { };

    @Test
    public void engineStartEndsInTheRefusedVenuePermission() {
        VenueMapFragment fragment = new VenueMapFragment();
        fragment.init(delegate, serviceListener);
        // Idling runs the posted engine start, which ends in the permission refusal.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList(Error.OPERATION_NOT_ALLOWED), results);
        assertEquals("Venue Maps 3D permission missing.", details.get(0));
        assertFalse(fragment.venuePermissionGranted);
        // Both the fragment and its layer keep permission off after the refusal.
        assertFalse(fragment.venueLayer.permissionGranted);
    }

    @Test
    public void engineErrorPassesUnchangedAndSuccessWithoutActivityIsRefused() {
        VenueMapFragment fragment = new VenueMapFragment();
        fragment.init(delegate, serviceListener);
        // Built by hand around the same fragment and delegate, so its results land in the same
        // lists.
        VenueEngineInitListener engineListener = new VenueEngineInitListener(fragment, serviceListener, delegate);

        engineListener.onEngineInitializationCompleted(Error.UNKNOWN);
        // The fragment was never attached to an activity, so this success is refused with
        // "Activity has finished".
        new EngineInitCallback(engineListener).onSuccess();

        assertEquals(Arrays.asList(Error.UNKNOWN, Error.OPERATION_NOT_ALLOWED), results);
        assertEquals("Activity has finished", details.get(1));
    }

    @Test
    public void controllerEventsReachTheVenueListenersBehindTheCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VenueMapFragment fragment = new VenueMapFragment();
        // commitNow attaches the fragment at once, so it has an activity before init is called.
        activity.getFragmentManager().beginTransaction().add(fragment, "venues").commitNow();
        fragment.init(delegate, serviceListener);
        shadowOf(Looper.getMainLooper()).idle();
        // Tests begin behind the refused check: the success callback, as a granted check runs it.
        new EngineInitCallback(new VenueEngineInitListener(fragment, serviceListener, delegate)).onSuccess();
        // First the refusal from init, then NONE from the direct success call.
        assertEquals(Arrays.asList(Error.OPERATION_NOT_ALLOWED, Error.NONE), results);
        assertTrue(fragment.venuePermissionGranted);

        // The margin that check() expects to find on the camera animation.
        fragment.venueEnteringAnimationOption = new Margin(1, 2, 3, 4);
        VenueEventScript script = new VenueEventScript();
        fragment.venueListeners.add(script.listener);
        fragment.controllerCreationListeners.add(script.creationListener);
        script.run(fragment.venueLayer.impl);
        // Runs any work the events posted, before check() reads the results.
        shadowOf(Looper.getMainLooper()).idle();
        script.check(fragment.venueLayer, fragment.getMap(), fragment.spaceSelectionCount, fragment.floorChangeCount, fragment.lastTapCoordinate);
    }
}
