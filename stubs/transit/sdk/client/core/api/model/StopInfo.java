// Stand-in for the transit service client's intermediate stop: JSON {"name", "position", "time"}.
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Optional;

import mobility.client.urban.service.api.Json;
import mobility.client.urban.service.api.model.Coordinate;

public class StopInfo {
    public final String name;
    public final Coordinate position;
    public final Optional<Date> time;

    public StopInfo(JSONObject json) throws JSONException {
        this.name = json.getString("name");
        this.position = new Coordinate(json.getJSONObject("position"));
        this.time = Json.date(json, "time");
    }
}
