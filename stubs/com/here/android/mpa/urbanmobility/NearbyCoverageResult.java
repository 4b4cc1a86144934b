// Plain stand-in for the maps SDK's public transit type: the transit coverage around a point.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.NearbyCoverageResultImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class NearbyCoverageResult extends PlainWrapper {
    static {
        NearbyCoverageResultImpl.setResultFactory(NearbyCoverageResult::new);
    }

    NearbyCoverageResult(NearbyCoverageResultImpl impl) {
        super(impl);
    }

    private NearbyCoverageResultImpl impl() {
        return (NearbyCoverageResultImpl) impl;
    }

    public String getName() { return impl().getName(); }

    public boolean isCovered() { return impl().isCovered(); }

    public int getRadius() { return impl().getRadius(); }

    public int getMinRank() { return impl().getMinRank(); }

    public int getMaxRank() { return impl().getMaxRank(); }

    public CoverageType getCoverageType() { return impl().getCoverageType(); }

    public ExploredCoverage getExploredCoverage() { return impl().getExploredCoverage(); }

    public City getCity() { return impl().getCity(); }
}
