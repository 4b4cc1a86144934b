// Stand-in for the transit service client's position: JSON {"lat": .., "lon": ..}.
package mobility.client.urban.service.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Coordinate {
    public final double latitude;
    public final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Coordinate(JSONObject json) throws JSONException {
        this(json.getDouble("lat"), json.getDouble("lon"));
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
