// Plain stand-in for the maps SDK's public transit type: a step of a park-and-ride route (set up, park, wait) and its duration.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.ParkingStep;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class f extends PlainWrapper {
    static {
        ParkingStep.setFactory(f::new);
    }

    f(ParkingStep impl) {
        super(impl);
    }

    private ParkingStep impl() {
        return (ParkingStep) impl;
    }

    public enum a_2 { SETUP, PARKING, WAIT }

    public a_2 getStage() { return impl().getStage(); }

    public long getDuration() { return impl().getDuration(); }
}
