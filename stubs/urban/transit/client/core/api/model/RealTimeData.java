// Stand-in for the transit service client's real-time information: JSON {"scheduled",
// "estimated", "status", "message"}.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

import mobility.client.urban.service.api.Json;
import urban.mobility.client.api.request.model.OptionalValue;

public class RealTimeData {
    public enum Status { OK, CANCELLED, ADDITIONAL, REDIRECTED, REPLACED }

    public final OptionalValue<Date> scheduledTime;
    public final OptionalValue<Date> estimatedTime;
    public final OptionalValue<Status> status;
    public final OptionalValue<String> message;

    public RealTimeData(JSONObject json) throws JSONException {
        this.scheduledTime = Json.value(Json.date(json, "scheduled"));
        this.estimatedTime = Json.value(Json.date(json, "estimated"));
        this.status = Json.value(Json.constant(json, "status", Status.class));
        this.message = Json.value(Json.string(json, "message"));
    }
}
