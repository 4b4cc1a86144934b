// Stand-in for the transit service client's departure (or arrival): JSON {"time", "platform",
// "station", "realTime", "transport", "frequency"}, all optional.
package mobility.client.core.transit.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Optional;

import mobility.client.urban.service.api.Json;
import urban.mobility.client.api.request.model.OptionalValue;
import urban.mobility.client.api.request.model.StationInfo;
import urban.transit.client.core.api.model.RealTimeData;
import urban.transit.client.core.api.model.TransportInfo;

public class DepartureData {
    public final OptionalValue<Date> time;
    public final OptionalValue<String> platform;
    public final Optional<StationInfo> station;
    public final Optional<RealTimeData> realTimeInfo;
    public final Optional<TransportInfo> transport;
    public final Optional<FrequencyData> frequency;

    public DepartureData(JSONObject json) throws JSONException {
        this.time = Json.value(Json.date(json, "time"));
        this.platform = Json.value(Json.string(json, "platform"));
        this.station = Json.object(json, "station", StationInfo::new);
        this.realTimeInfo = Json.object(json, "realTime", RealTimeData::new);
        this.transport = Json.object(json, "transport", TransportInfo::new);
        this.frequency = Json.object(json, "frequency", FrequencyData::new);
    }
}
