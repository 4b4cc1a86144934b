// Stand-in for the transit service client's alternative departure: JSON {"time", "transport",
// "realTime"}.
package urban.mobility.client.api.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Optional;

import mobility.client.urban.service.api.Json;
import urban.transit.client.core.api.model.RealTimeData;
import urban.transit.client.core.api.model.TransportInfo;

public class DepartureInfo {
    public final Optional<TransportInfo> transport;
    public final OptionalValue<Date> departureTime;
    public final Optional<RealTimeData> realTimeInfo;

    public DepartureInfo(JSONObject json) throws JSONException {
        this.transport = Json.object(json, "transport", TransportInfo::new);
        this.departureTime = Json.value(Json.date(json, "time"));
        this.realTimeInfo = Json.object(json, "realTime", RealTimeData::new);
    }
}
