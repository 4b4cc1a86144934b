// Stand-in for the transit service client's position of a station search.
package urban.mobility.client.api.request.model;

import mobility.client.urban.service.api.model.Coordinate;

public class Coordinates extends Coordinate {
    public Coordinates(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
