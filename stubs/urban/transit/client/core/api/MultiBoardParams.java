// Stand-in for the transit service client's query of the departures of several stations.
package urban.transit.client.core.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import mobility.client.urban.service.api.ServiceRequest;
import mobility.client.urban.service.api.model.Coordinate;

public class MultiBoardParams extends ServiceRequest {
    private MultiBoardParams(String appId, String appCode, String token) {
        super("multiboard");
        put("app", appId);
        put("code", appCode);
        put("token", token);
    }

    public MultiBoardParams(String appId, String appCode, String token, Coordinate center) {
        this(appId, appCode, token);
        put("center", center);
    }

    public MultiBoardParams(String appId, String appCode, String token, Set<String> stations) {
        this(appId, appCode, token);
        put("stations", String.join(",", stations));
    }

    public void setDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        put("time", date != null ? format.format(date) : null);
    }

    public void setOffset(int offset) { put("offset", offset); }

    public void setRealTimeOnly(boolean realTimeOnly) { put("realTimeOnly", realTimeOnly); }

    public void setCount(int count) { put("max", count); }

    public void setDuration(int minutes) { put("duration", minutes); }

    public void setTransportTypes(Set<String> modes) { put("modes", String.join(",", modes)); }
}
