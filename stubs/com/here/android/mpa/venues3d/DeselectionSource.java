// Plain stand-in for the maps SDK's public reason a venue was deselected: the user's tap on the
// map, or a call of the application.
package com.here.android.mpa.venues3d;

public enum DeselectionSource {
    MAP_TAP, APPLICATION
}
