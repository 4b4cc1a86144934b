// Plain stand-in for the maps SDK's maneuver: what to do at a junction of the route, with the
// roads before and after it and where it lies along the route.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

public class Maneuver {
    /** value() is the position in this list. */
    public enum Icon {
        UNDEFINED, GO_STRAIGHT, UTURN_RIGHT, UTURN_LEFT, KEEP_RIGHT, LIGHT_RIGHT, QUITE_RIGHT, HEAVY_RIGHT,
        KEEP_MIDDLE, KEEP_LEFT, LIGHT_LEFT, QUITE_LEFT, HEAVY_LEFT, ENTER_HIGHWAY_RIGHT_LANE,
        ENTER_HIGHWAY_LEFT_LANE, LEAVE_HIGHWAY_RIGHT_LANE, LEAVE_HIGHWAY_LEFT_LANE, HIGHWAY_KEEP_RIGHT,
        HIGHWAY_KEEP_LEFT, ROUNDABOUT_1, ROUNDABOUT_2, ROUNDABOUT_3, ROUNDABOUT_4, ROUNDABOUT_5, ROUNDABOUT_6,
        ROUNDABOUT_7, ROUNDABOUT_8, ROUNDABOUT_9, ROUNDABOUT_10, ROUNDABOUT_11, ROUNDABOUT_12, ROUNDABOUT_1_LH,
        ROUNDABOUT_2_LH, ROUNDABOUT_3_LH, ROUNDABOUT_4_LH, ROUNDABOUT_5_LH, ROUNDABOUT_6_LH, ROUNDABOUT_7_LH,
        ROUNDABOUT_8_LH, ROUNDABOUT_9_LH, ROUNDABOUT_10_LH, ROUNDABOUT_11_LH, ROUNDABOUT_12_LH, START, END, FERRY;

        public int value() { return ordinal(); }
    }

    public enum Action {
        UNDEFINED, NO_ACTION, END, STOPOVER, JUNCTION, ROUNDABOUT, UTURN, ENTER_HIGHWAY, LEAVE_HIGHWAY,
        CHANGE_HIGHWAY, CONTINUE_HIGHWAY, FERRY
    }

    private final Icon icon;
    private final Action action;
    private final int angle;
    private final GeoCoordinate coordinate;
    private final int distanceFromStart;
    private final String roadName, roadNumber, nextRoadName, nextRoadNumber;
    private final Signpost signpost;
    int distanceToNextManeuver;

    Maneuver(Icon icon, Action action, int angle, GeoCoordinate coordinate, int distanceFromStart, String roadName,
             String roadNumber, String nextRoadName, String nextRoadNumber, Signpost signpost) {
        this.icon = icon;
        this.action = action;
        this.angle = angle;
        this.coordinate = coordinate;
        this.distanceFromStart = distanceFromStart;
        this.roadName = roadName;
        this.roadNumber = roadNumber;
        this.nextRoadName = nextRoadName;
        this.nextRoadNumber = nextRoadNumber;
        this.signpost = signpost;
    }

    public Icon getIcon() { return icon; }

    public Action getAction() { return action; }

    /** Heading change in degrees, 0..360. */
    public int getAngle() { return angle; }

    public GeoCoordinate getCoordinate() { return coordinate; }

    public int getDistanceFromStart() { return distanceFromStart; }

    public int getDistanceToNextManeuver() { return distanceToNextManeuver; }

    public String getRoadName() { return roadName; }

    public String getRoadNumber() { return roadNumber; }

    public String getNextRoadName() { return nextRoadName; }

    public String getNextRoadNumber() { return nextRoadNumber; }

    /** Null when the maneuver has none. */
    public Signpost getSignpost() { return signpost; }
}
