// Stand-in for the transit service client's transport (a line): JSON {"name", "mode", "direction",
// "color", "operator"}; name is required.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Optional;

import mobility.client.urban.service.api.Json;

public class TransportInfo {
    public final String name;
    public final Optional<String> mode;
    public final Optional<String> direction;
    public final Optional<String> color;
    public final Optional<String> operator;

    public TransportInfo(JSONObject json) throws JSONException {
        this.name = json.getString("name");
        this.mode = Json.string(json, "mode");
        this.direction = Json.string(json, "direction");
        this.color = Json.string(json, "color");
        this.operator = Json.string(json, "operator");
    }
}
