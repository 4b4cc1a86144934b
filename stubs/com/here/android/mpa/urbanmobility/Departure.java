// Plain stand-in for the maps SDK's public transit type: a departure, with its transport,
// frequency and alternative departures.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.DepartureWrapper;

import java.util.List;

public class Departure extends Arrival {
    static {
        DepartureWrapper.setFactory(Departure::new);
    }

    Departure(DepartureWrapper impl) {
        super(impl);
    }

    private DepartureWrapper departure() {
        return (DepartureWrapper) impl;
    }

    public Transport getTransport() { return departure().getTransport(); }

    public DepartureFrequency getFrequency() { return departure().getFrequency(); }

    public List<AlternativeDeparture> getAlternatives() { return departure().getAlternatives(); }
}
