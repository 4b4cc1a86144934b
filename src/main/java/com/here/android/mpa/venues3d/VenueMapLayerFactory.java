/*
 * Wraps a VenueMapLayerImpl in a new VenueMapLayer. A null impl is returned as null.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ResultConverter;
import com.nokia.maps.VenueMapLayerImpl;

final class VenueMapLayerFactory implements ResultConverter<VenueMapLayer, VenueMapLayerImpl> {
    @Override
    public VenueMapLayer convert(VenueMapLayerImpl impl) {
        return (impl != null) ? new VenueMapLayer(impl) : null;
    }
}
