// Plain stand-in for the positioning SDK's status listener adapter: every callback does nothing.
package com.here.android.positioning;

public class StatusListenerAdapter {
    public void onGnssStatusChanged(boolean available) {
    }
}
