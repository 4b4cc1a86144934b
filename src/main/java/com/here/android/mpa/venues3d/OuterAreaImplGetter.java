package com.here.android.mpa.venues3d;

import com.nokia.maps.NativeMapper;
import com.nokia.maps.OuterAreaImpl;

/**
 * A getter to return the impl object for the given OuterArea object.
 *
 */
final class OuterAreaImplGetter implements NativeMapper<OuterArea, OuterAreaImpl> {
    /**
     * A getter used to retrieve (hidden) {@link OuterAreaImpl} from
     * {@link OuterArea} where {@link OuterAreaImpl} class is package private.
     *
     * @param outerArea which is a {@link OuterArea}.
     *
     * @return (hidden) {@link OuterAreaImpl} object.
     */
    @Override
    public OuterAreaImpl get(OuterArea outerArea) {
        // The wrapper's own impl reference is returned, not a copy. A null argument throws
        // NullPointerException.
        return outerArea.outerAreaImpl;
    }
}
