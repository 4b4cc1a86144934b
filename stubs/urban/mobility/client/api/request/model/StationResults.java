// Stand-in for the transit service client's station-search answer: JSON {"stations": [station],
// "transports": [transport]}.
package urban.mobility.client.api.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import mobility.client.urban.service.api.Json;
import urban.transit.client.core.api.model.TransportInfo;

public class StationResults implements Iterable<StationInfo> {
    private final List<StationInfo> stations;
    private final List<TransportInfo> transports;

    public StationResults(JSONObject json) throws JSONException {
        this.stations = Json.list(json, "stations", StationInfo::new);
        this.transports = Json.list(json, "transports", TransportInfo::new);
    }

    public boolean isEmpty() {
        return stations.isEmpty();
    }

    @Override
    public Iterator<StationInfo> iterator() {
        return stations.iterator();
    }

    public Collection<TransportInfo> getTransports() {
        return transports;
    }
}
