// Stand-in for the transit service client's position of a multi-board or coverage query.
package urban.transit.client.core.api.model;

import mobility.client.urban.service.api.model.Coordinate;

public class Coordinates extends Coordinate {
    public Coordinates(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
