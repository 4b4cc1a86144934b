// Stand-in for the transit service client's route position: JSON {"lat", "lon"}.
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Coordinate extends mobility.client.urban.service.api.model.Coordinate {
    public Coordinate(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public Coordinate(JSONObject json) throws JSONException {
        super(json);
    }
}
