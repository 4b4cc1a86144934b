// Plain stand-in for the maps SDK's public transit type: a transit request; execute() starts it.
package com.here.android.mpa.urbanmobility;

import com.nokia.maps.transit.UrbanRequest2;

public class AbstractRequest {
    final UrbanRequest2 impl;

    static {
        UrbanRequest2.setFactories(request -> request.impl, AbstractRequest::new);
    }

    AbstractRequest(UrbanRequest2 impl) {
        this.impl = impl;
    }

    public void execute() {
        impl.launch();
    }
}
