// Plain stand-in for the maps SDK's public transit type: the request of its name.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.DepartureBoardRequestImpl;

public class DepartureBoardRequest extends AbstractRequest {
    static {
        DepartureBoardRequestImpl.setFactory(DepartureBoardRequest::new);
    }

    DepartureBoardRequest(DepartureBoardRequestImpl impl) {
        super(impl);
    }
}
