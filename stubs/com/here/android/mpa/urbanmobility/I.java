// Plain stand-in for the maps SDK's public transit type: an option of a transit route calculation (unset when the user is not in motion).
package com.here.android.mpa.urbanmobility;

public final class I {
    private I() {
    }
}
