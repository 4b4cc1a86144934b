// Plain stand-in for the maps SDK's safety spot warning.
package com.here.android.mpa.guidance;

import java.util.ArrayList;
import java.util.List;

public class SafetySpotNotification {
    private final List<SafetySpotNotificationInfo> infos;
    private final double speed;

    SafetySpotNotification(List<SafetySpotNotificationInfo> infos, double speed) {
        this.infos = infos;
        this.speed = speed;
    }

    public double getSpeed() { return speed; }

    public List<SafetySpotNotificationInfo> getSafetySpotNotificationInfos() { return new ArrayList<>(infos); }
}
