/*
 * Pairs one station with its own departure board, both converted to public types from one
 * StationBoardInfo when built, compares pairs by both values, and converts the pair through a
 * factory that setFactory must install before toNative is used.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.StationBoardInfo;

/**
 * One station of a multi-board answer with its own departure board.
 */
public class StationWithDepartureBoardImpl {
    /**
     * Static and null until setFactory runs; toNative dereferences it for every non-null argument.
     */
    private static ResultConverter<StationWithDepartureBoard, StationWithDepartureBoardImpl> factory;
    private final Station station;
    private final DepartureBoard departureBoard;

    static {
        ClassRegistry.register(StationWithDepartureBoard.class);
    }

    protected StationWithDepartureBoardImpl(StationBoardInfo info) {
        // Each part is wrapped in its helper and converted straight away, so the fields hold the
        // public types, and equals and hashCode work on those.
        this.station = StationWrapper.toNative(new StationWrapper(info.station));
        this.departureBoard = DepartureBoardWrapper.toNative(new DepartureBoardWrapper(info.board));
    }

    public Station getStation() {
        return this.station;
    }

    public DepartureBoard getDepartureBoard() {
        return this.departureBoard;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || StationWithDepartureBoardImpl.class != o.getClass()) {
            return false;
        }
        StationWithDepartureBoardImpl that = (StationWithDepartureBoardImpl) o;
        // The station is compared first; && skips the board comparison when the stations differ.
        return this.station.equals(that.station) && this.departureBoard.equals(that.departureBoard);
    }

    @Override
    public int hashCode() {
        // Example: a station hash of 2 and a board hash of 3 give 31 * 2 + 3 = 65.
        return 31 * this.station.hashCode() + this.departureBoard.hashCode();
    }

    public static void setFactory(ResultConverter<StationWithDepartureBoard, StationWithDepartureBoardImpl> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static StationWithDepartureBoard toNative(StationWithDepartureBoardImpl impl) {
        return impl != null ? factory.convert(impl) : null;
    }
}
