// Stand-in for the transit service client's multi-board answer: JSON {"stations": [{"station",
// "board"}], "transports": [transport]}.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;

import mobility.client.urban.service.api.Json;

public class MultiBoardResponse {
    private final List<StationBoardInfo> stations;
    private final List<TransportInfo> transports;

    public MultiBoardResponse(JSONObject json) throws JSONException {
        this.stations = Json.list(json, "stations", StationBoardInfo::new);
        this.transports = Json.list(json, "transports", TransportInfo::new);
    }

    public List<StationBoardInfo> getStations() { return stations; }

    public Collection<TransportInfo> getTransports() { return transports; }
}
