package com.here.android.mpa.venues3d;

import com.nokia.maps.AreaImpl;
import com.nokia.maps.NativeMapper;

/**
 * A getter to return the impl object for the given Area object.
 *
 */
/*package*/ final class AreaImplGetter implements NativeMapper<Area, AreaImpl> {
    /**
     * A getter used to retrieve (hidden) {@link AreaImpl} from
     * {@link Area} where {@link AreaImpl} class is package private.
     *
     * @param area which is a {@link Area}.
     *
     * @return (hidden) {@link AreaImpl} object.
     */
    @Override
    public AreaImpl get(Area area) {
        // This returns the area's own impl reference, not a copy. A null area throws
        // NullPointerException.
        return area.areaImpl;
    }
}
