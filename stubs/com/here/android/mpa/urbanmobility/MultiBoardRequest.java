// Plain stand-in for the maps SDK's public transit type: the request of its name.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.MultiBoardRequestImpl;

public class MultiBoardRequest extends AbstractRequest {
    static {
        MultiBoardRequestImpl.setRequestFactory(MultiBoardRequest::new);
    }

    MultiBoardRequest(MultiBoardRequestImpl impl) {
        super(impl);
    }
}
