// Plain stand-in for the maps SDK's toll cost vehicle profile.
package com.here.android.mpa.tce;

public class TollCostVehicleProfile {
    public enum VehicleType { CAR, MOTORCYCLE, TRUCK, BUS, MINIBUS }

    private VehicleType vehicleType = VehicleType.CAR;

    public TollCostVehicleProfile setVehicleType(VehicleType type) {
        vehicleType = type;
        return this;
    }

    public VehicleType getVehicleType() { return vehicleType; }
}
