/*
 * Extends PlaceImpl with a station code and an active flag taken from StationInfo. The converter
 * set through setStationFactory turns it into the public Station type.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Station;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.mobility.client.api.request.model.StationInfo;

public class StationWrapper extends PlaceImpl {
    private static ResultConverter<Station, StationWrapper> stationFactory = null;
    private boolean active;
    private String code;

    static {
        ClassRegistry.register(Station.class);
    }

    protected StationWrapper(StationInfo station) {
        super(station.place);
        // A missing code becomes an empty string, so equals and hashCode can use it directly.
        this.code = station.code.or("");
        this.active = station.active;
    }

    static Station toNative(StationWrapper station) {
        // Null maps to null; any other station needs the factory to be installed first.
        return station != null ? stationFactory.convert(station) : null;
    }

    public static void setStationFactory(ResultConverter<Station, StationWrapper> aStationFactory) {
        stationFactory = aStationFactory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same runtime class and equal PlaceImpl state before the station
        // fields are compared.
        if (o == null || getClass() != o.getClass() || !super.equals(o)) {
            return false;
        }
        StationWrapper that = (StationWrapper) o;
        if (this.code.equals(that.code) && this.active == that.active) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Extends the parent hash with code and active, counting true as 1 and false as 0.
        return (((super.hashCode() * 31) + this.code.hashCode()) * 31) + (this.active ? 1 : 0);
    }

    public String getCode() {
        return this.code;
    }

    public boolean isActive() {
        return this.active;
    }
}
