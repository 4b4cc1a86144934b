/*
 * Holds the station and line counts of a coverage search, copied once from the service answer. It
 * converts instances to the public ExploredCoverage type through a converter kept in a static
 * field that every instance shares.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ExploredCoverage;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.NearbyCoverageResponse;

/**
 * How many stations and lines a coverage search found around its point.
 */
public class ExploredCoverageImpl {
    private static ResultConverter<ExploredCoverage, ExploredCoverageImpl> factory;
    private final int stationCount;
    private final int lineCount;

    static {
        ClassRegistry.register(ExploredCoverage.class);
    }

    /**
     * The counts are copied as given, with no range check, so a negative value from the service is
     * kept.
     */
    protected ExploredCoverageImpl(NearbyCoverageResponse.Explored explored) {
        this.stationCount = explored.stations;
        this.lineCount = explored.lines;
    }

    public int getStationCount() {
        return this.stationCount;
    }

    public int getLineCount() {
        return this.lineCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ExploredCoverageImpl.class != o.getClass()) {
            return false;
        }
        ExploredCoverageImpl that = (ExploredCoverageImpl) o;
        return this.stationCount == that.stationCount && this.lineCount == that.lineCount;
    }

    @Override
    public int hashCode() {
        // Example: 4 stations and 2 lines hash to 31*4+2 = 126. Swapped, 2 stations and 4 lines
        // give 31*2+4 = 66, so the order of the two counts matters.
        return 31 * this.stationCount + this.lineCount;
    }

    public static void setFactory(ResultConverter<ExploredCoverage, ExploredCoverageImpl> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static ExploredCoverage toNative(ExploredCoverageImpl explored) {
        return explored != null ? factory.convert(explored) : null;
    }
}
