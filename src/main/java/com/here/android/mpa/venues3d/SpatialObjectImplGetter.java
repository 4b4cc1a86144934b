package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.SpatialObjectImpl;

/**
 * A getter to return the impl object for the given SpatialObject object.
 *
 */
final class SpatialObjectImplGetter implements NativeMapper<SpatialObject, SpatialObjectImpl> {
    /**
     * A getter used to retrieve private {@link SpatialObjectImpl} from
     * {@link SpatialObject} where {@link SpatialObjectImpl} class is package
     * private.
     *
     * @param obj which is a {@link SpatialObject}.
     *
     * @return to {@link SpatialObjectImpl} object.
     */
    @Override
    public SpatialObjectImpl get(SpatialObject obj) {
        // This reads the spatialObjectImpl field directly with no null check; a null argument
        // throws NullPointerException rather than returning null.
        return obj.spatialObjectImpl;
    }
}
