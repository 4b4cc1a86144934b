// Stand-in for the transit service client's station: JSON {"place": place, "code", "active"}.
package urban.mobility.client.api.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import mobility.client.urban.service.api.Json;
import urban.transit.client.core.api.model.PlaceInfo;

public class StationInfo {
    public final PlaceInfo place;
    public final OptionalValue<String> code;
    public final boolean active;

    public StationInfo(JSONObject json) throws JSONException {
        this.place = new PlaceInfo(json.getJSONObject("place"));
        this.code = Json.value(Json.string(json, "code"));
        this.active = json.optBoolean("active", true);
    }
}
