// Stand-in for the transit service client's position of a departure-board query.
package mobility.client.core.transit.request.model;

import mobility.client.urban.service.api.model.Coordinate;

public class Location extends Coordinate {
    public Location(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
