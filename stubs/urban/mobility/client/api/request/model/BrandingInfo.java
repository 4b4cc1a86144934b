// Stand-in for the transit service client's branding of an alert: JSON {"name", "imageUrl",
// "text", "url", "validUntil"}.
package urban.mobility.client.api.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import mobility.client.urban.service.api.Json;

public class BrandingInfo {
    public final OptionalValue<String> name;
    public final OptionalValue<String> imageUrl;
    public final OptionalValue<String> text;
    public final OptionalValue<String> url;
    public final OptionalValue<Date> validUntil;

    public BrandingInfo(JSONObject json) throws JSONException {
        this.name = Json.value(Json.string(json, "name"));
        this.imageUrl = Json.value(Json.string(json, "imageUrl"));
        this.text = Json.value(Json.string(json, "text"));
        this.url = Json.value(Json.string(json, "url"));
        this.validUntil = Json.value(Json.date(json, "validUntil"));
    }
}
