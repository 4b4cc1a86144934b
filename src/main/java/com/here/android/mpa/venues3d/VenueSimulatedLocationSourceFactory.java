package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueSimulatedLocationSourceImpl;

/**
 * A factory class to create {@link VenueSimulatedLocationSource} from {@link VenueSimulatedLocationSourceImpl}.
 *
 * @hide
 */
/*package*/ final class VenueSimulatedLocationSourceFactory implements ResultConverter<VenueSimulatedLocationSource, VenueSimulatedLocationSourceImpl> {
    @Override
    public VenueSimulatedLocationSource convert(VenueSimulatedLocationSourceImpl value) {
        // A null value converts to null. A non-null value always gets a newly created wrapper.
        return value != null ? new VenueSimulatedLocationSource(value) : null;
    }
}
