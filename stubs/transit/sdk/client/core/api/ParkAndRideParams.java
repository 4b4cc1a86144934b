// Stand-in for the transit service client's park-and-ride query part: the route mode it asks for.
package transit.sdk.client.core.api;

public class ParkAndRideParams {
    private final String mode;

    public ParkAndRideParams(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
