// Plain stand-in for the maps SDK's electronic-horizon metadata: only the side of driving.
package com.here.android.mpa.electronic_horizon;

public class MetaData {
    public enum SideOfDriving { LEFT, RIGHT }
}
