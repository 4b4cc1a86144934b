// Stand-in for the transit service client's access point of a car park: JSON {"position",
// "title", "details"}.
package mobility.client.urban.service.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Optional;

import mobility.client.urban.service.api.Json;

public class AccessPointData {
    public final Coordinate position;
    public final Optional<String> title;
    public final Optional<String> details;

    public AccessPointData(JSONObject json) throws JSONException {
        this.position = new Coordinate(json.getJSONObject("position"));
        this.title = Json.string(json, "title");
        this.details = Json.string(json, "details");
    }
}
