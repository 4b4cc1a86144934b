// Plain stand-in for the maps SDK's signpost: exit number and exit directions.
package com.here.android.mpa.routing;

import java.util.ArrayList;
import java.util.List;

public class Signpost {
    public static class LocalizedLabel {
        private final String routeName;
        private final String text;

        LocalizedLabel(String routeName, String text) {
            this.routeName = routeName;
            this.text = text;
        }

        public String getRouteName() { return routeName; }

        public String getText() { return text; }
    }

    private final String exitNumber;
    private final List<LocalizedLabel> exitDirections = new ArrayList<>();

    Signpost(String exitNumber, String routeName, String direction) {
        this.exitNumber = exitNumber;
        // Keeps at most one exit direction, whereas the SDK's signpost can list several localized
        // labels.
        if (!direction.isEmpty() || !routeName.isEmpty()) exitDirections.add(new LocalizedLabel(routeName, direction));
    }

    public String getExitNumber() { return exitNumber; }

    public List<LocalizedLabel> getExitDirections() { return new ArrayList<>(exitDirections); }
}
