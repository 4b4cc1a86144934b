// Stand-in for the transit service client's route options: the route mode asked for.
package urban.transit.client.core.api;

import java.util.Objects;

public class RouteOptions {
    public enum Preference { AVOID_TRAFFIC, PARK_EARLY, PARK_LATE, SECTOR }

    private String mode;

    public RouteOptions() {
    }

    public RouteOptions(RouteOptions other) {
        this.mode = other.mode;
    }

    public RouteOptions setMode(String mode) {
        this.mode = mode;
        return this;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RouteOptions && Objects.equals(mode, ((RouteOptions) o).mode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mode);
    }

    @Override
    public String toString() {
        return "RouteOptions{mode=" + mode + "}";
    }
}
