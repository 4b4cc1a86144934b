// Stand-in for the transit service client's departure frequency: JSON {"startTime", "endTime",
// "interval", "count", "alternatives": [{"time", "transport", "realTime"}]}.
package mobility.client.core.transit.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Optional;

import mobility.client.urban.service.api.Json;
import urban.mobility.client.api.request.model.DepartureInfo;

public class FrequencyData {
    public final Optional<Integer> startTime;
    public final Optional<Integer> endTime;
    public final Optional<Integer> interval;
    public final Optional<Integer> count;
    private final List<DepartureInfo> alternatives;

    public FrequencyData(JSONObject json) throws JSONException {
        this.startTime = Json.integer(json, "startTime");
        this.endTime = Json.integer(json, "endTime");
        this.interval = Json.integer(json, "interval");
        this.count = Json.integer(json, "count");
        this.alternatives = Json.list(json, "alternatives", DepartureInfo::new);
    }

    public List<DepartureInfo> getAlternatives() {
        return alternatives;
    }
}
