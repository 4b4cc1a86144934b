// Plain stand-in for the maps SDK's transit route: sections, ends, tariffs, length and duration,
// and the park-and-ride steps, car park and its access points.
package com.here.android.mpa.routing;

import com.here.android.mpa.urbanmobility.AccessPoint;
import com.here.android.mpa.urbanmobility.Address;
import com.here.android.mpa.urbanmobility.Arrival;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.Fare;
import com.here.android.mpa.urbanmobility.RouteSection;
import com.here.android.mpa.urbanmobility.f;
import com.nokia.maps.transit.NativeRoute;

import java.util.Collection;
import java.util.List;

public class UMRoute {
    private final NativeRoute impl;

    static {
        NativeRoute.setConverter(UMRoute::new);
    }

    private UMRoute(NativeRoute impl) {
        this.impl = impl;
    }

    public int getLength() { return impl.getLength(); }

    public long getDuration() { return impl.getDuration(); }

    public List<RouteSection> getSections() { return impl.getSections(); }

    public Departure getDeparture() { return impl.getDeparture(); }

    public Arrival getArrival() { return impl.getArrival(); }

    public Collection<Fare> getTariffs() { return impl.getTariffs(); }

    public List<f> getParkingSteps() { return impl.getParkingSteps(); }

    public Address getParkingAddress() { return impl.getParkingAddress(); }

    public Collection<AccessPoint> getAccessPoints() { return impl.getAccessPoints(); }
}
