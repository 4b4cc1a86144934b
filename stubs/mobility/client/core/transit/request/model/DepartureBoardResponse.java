// Stand-in for the transit service client's departure board: JSON {"departures", "transports",
// "operators", "links"} (arrays, each optional).
package mobility.client.core.transit.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;

import mobility.client.urban.service.api.Json;
import urban.transit.client.core.api.model.LinkInfo;
import urban.transit.client.core.api.model.OperatorInfo;
import urban.transit.client.core.api.model.TransportInfo;

public class DepartureBoardResponse {
    private final List<DepartureData> departures;
    private final List<TransportInfo> transports;
    private final List<OperatorInfo> operators;
    private final List<LinkInfo> links;

    public DepartureBoardResponse(JSONObject json) throws JSONException {
        this.departures = Json.list(json, "departures", DepartureData::new);
        this.transports = Json.list(json, "transports", TransportInfo::new);
        this.operators = Json.list(json, "operators", OperatorInfo::new);
        this.links = Json.list(json, "links", LinkInfo::new);
    }

    public List<DepartureData> getDepartures() { return departures; }

    public Collection<TransportInfo> getTransports() { return transports; }

    public Collection<OperatorInfo> getOperators() { return operators; }

    public Collection<LinkInfo> getLinks() { return links; }
}
