// Plain stand-in for the maps SDK's public transit type: what a coverage search found around its point.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.ExploredCoverageImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class ExploredCoverage extends PlainWrapper {
    static {
        ExploredCoverageImpl.setFactory(ExploredCoverage::new);
    }

    ExploredCoverage(ExploredCoverageImpl impl) {
        super(impl);
    }

    private ExploredCoverageImpl impl() {
        return (ExploredCoverageImpl) impl;
    }

    public int getStationCount() { return impl().getStationCount(); }

    public int getLineCount() { return impl().getLineCount(); }
}
