/*
 * Checks that unwrapping a FleetConnectivityService through the registered mapper gives the
 * service's own impl field, and that the mapper returns null for a null service.
 */
package com.here.android.mpa.fce;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.nokia.maps.FleetConnectivityServiceImpl;

public class FleetConnectivityServiceTest {

    @Test
    public void engineFindsTheImplOfAServiceThroughTheRegisteredMapper() {
        FleetConnectivityService service = new FleetConnectivityService();
        assertSame(service.impl, FleetConnectivityServiceImpl.ACCESSORS.unwrap(service));
        assertNull(new FleetConnectivityServiceToImpl().get(null));
    }
}
