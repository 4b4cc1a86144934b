// Plain stand-in for the maps SDK's current-position indicator: only its visibility.
package com.here.android.mpa.mapping;

public class PositionIndicator {
    private boolean visible;

    public boolean isVisible() { return visible; }

    public PositionIndicator setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
