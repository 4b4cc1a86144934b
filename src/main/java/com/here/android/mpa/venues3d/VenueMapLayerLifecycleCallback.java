/*
 * Records the outcome of a permission check on the given VenueMapLayer. Failure sets its
 * permissionGranted flag to false and success sets it to true.
 */
package com.here.android.mpa.venues3d;

import com.nokia.maps.ApplicationContextImpl;

class VenueMapLayerLifecycleCallback implements ApplicationContextImpl.CheckCallback {
    final VenueMapLayer layer;

    VenueMapLayerLifecycleCallback(VenueMapLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onFailure() {
        layer.permissionGranted = false;
    }

    @Override
    public void onSuccess() {
        layer.permissionGranted = true;
    }
}
