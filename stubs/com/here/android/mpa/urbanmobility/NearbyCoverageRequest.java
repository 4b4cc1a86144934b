// Plain stand-in for the maps SDK's public transit type: the request of its name.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.NearbyCoverageRequestImpl;

public class NearbyCoverageRequest extends AbstractRequest {
    static {
        NearbyCoverageRequestImpl.setRequestFactory(NearbyCoverageRequest::new);
    }

    NearbyCoverageRequest(NearbyCoverageRequestImpl impl) {
        super(impl);
    }
}
