// Stand-in for the transit service client's link: JSON {"url", "text"}.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Optional;

import mobility.client.urban.service.api.Json;

public class LinkInfo {
    public final String url;
    public final Optional<String> text;

    public LinkInfo(JSONObject json) throws JSONException {
        this.url = json.getString("url");
        this.text = Json.string(json, "text");
    }
}
