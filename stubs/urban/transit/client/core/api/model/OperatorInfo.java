// Stand-in for the transit service client's operator: JSON {"id", "name", "email", "url",
// "coverage", "links"}; id is required.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import mobility.client.urban.service.api.Json;
import urban.mobility.client.api.request.model.OptionalValue;

public class OperatorInfo {
    public final String id;
    public final OptionalValue<String> name;
    public final OptionalValue<String> email;
    public final OptionalValue<String> url;
    public final Optional<String> coverageType;
    private final List<LinkInfo> links;

    public OperatorInfo(JSONObject json) throws JSONException {
        this.id = json.getString("id");
        this.name = Json.value(Json.string(json, "name"));
        this.email = Json.value(Json.string(json, "email"));
        this.url = Json.value(Json.string(json, "url"));
        this.coverageType = Json.string(json, "coverage");
        this.links = Json.list(json, "links", LinkInfo::new);
    }

    public Collection<LinkInfo> getLinks() {
        return links;
    }
}
