// Plain stand-in for the maps SDK's public reason a venue was deselected (here only the user's
// tap on the map).
package com.here.android.mpa.venues3d;

public enum DeselectionSource {
    MAP_TAP
}
