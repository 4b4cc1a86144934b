// Stand-in for the transit service client's departure-board query of one stop.
package mobility.client.core.transit.request;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import mobility.client.urban.service.api.model.Coordinate;
import mobility.client.urban.service.api.ServiceRequest;

public class DepartureBoardParams extends ServiceRequest {
    public DepartureBoardParams(String appId, String token, String language, Coordinate location, String stopLineId) {
        super("board");
        put("app", appId);
        put("token", token);
        put("lang", language);
        put("at", location);
        put("stop", stopLineId);
    }

    public void setDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        put("time", date != null ? format.format(date) : null);
    }

    public void setRealTimeOnly(boolean realTimeOnly) { put("realTimeOnly", realTimeOnly); }

    public void setIncludeAlerts(boolean alerts) { put("alerts", alerts); }

    public void setTransportTypes(Set<String> modes) { put("modes", String.join(",", modes)); }

    public void setCount(int count) { put("max", count); }
}
