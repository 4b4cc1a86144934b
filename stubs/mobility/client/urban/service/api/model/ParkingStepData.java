// Stand-in for the transit service client's park-and-ride step: JSON {"type", "duration" (s)}.
package mobility.client.urban.service.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import mobility.client.urban.service.api.Json;

public class ParkingStepData {
    public enum Type { SETUP, PARKING, WAIT }

    public final Type type;
    public final long duration;

    public ParkingStepData(JSONObject json) throws JSONException {
        this.type = Json.constant(json, "type", Type.class).orElseThrow(() -> new JSONException("step without type"));
        this.duration = json.getLong("duration");
    }
}
