// Plain stand-in for the maps SDK's toll cost options.
package com.here.android.mpa.tce;

public class TollCostOptions {
    private TollCostVehicleProfile vehicleProfile;

    public TollCostOptions setVehicleProfile(TollCostVehicleProfile profile) {
        vehicleProfile = profile;
        return this;
    }

    public TollCostVehicleProfile getVehicleProfile() { return vehicleProfile; }
}
