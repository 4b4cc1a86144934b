// Stand-in for the transit service client's walking maneuver: JSON {"instruction", "position",
// "distance" (m)}.
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import mobility.client.urban.service.api.model.Coordinate;

public class ManeuverInfo {
    public final String instruction;
    public final Coordinate position;
    public final int distance;

    public ManeuverInfo(JSONObject json) throws JSONException {
        this.instruction = json.getString("instruction");
        this.position = new Coordinate(json.getJSONObject("position"));
        this.distance = json.optInt("distance", 0);
    }
}
