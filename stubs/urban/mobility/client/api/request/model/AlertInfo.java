// Stand-in for the transit service client's alert: JSON {"title", "description", "provider":
// {"name"}, "transports", "start", "end", "link", "branding"}.
package urban.mobility.client.api.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import mobility.client.urban.service.api.Json;
import urban.transit.client.core.api.model.LinkInfo;
import urban.transit.client.core.api.model.ProviderInfo;
import urban.transit.client.core.api.model.TransportInfo;

public class AlertInfo {
    public final String title;
    public final String description;
    public final ProviderInfo provider;
    private final List<TransportInfo> transports;
    public final OptionalValue<Date> startDate;
    public final OptionalValue<Date> endDate;
    public final Optional<LinkInfo> link;
    public final Optional<BrandingInfo> branding;

    public AlertInfo(JSONObject json) throws JSONException {
        this.title = json.getString("title");
        this.description = json.optString("description", "");
        this.provider = new ProviderInfo(json.getJSONObject("provider"));
        this.transports = Json.list(json, "transports", TransportInfo::new);
        this.startDate = Json.value(Json.date(json, "start"));
        this.endDate = Json.value(Json.date(json, "end"));
        this.link = Json.object(json, "link", LinkInfo::new);
        this.branding = Json.object(json, "branding", BrandingInfo::new);
    }

    public List<TransportInfo> getTransports() {
        return transports;
    }
}
