// Stand-in for the transit service client's route query: each setting becomes a query parameter.
package transit.sdk.client.core.api;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import mobility.client.urban.service.api.ServiceRequest;
import mobility.client.urban.service.api.model.Coordinate;

public class RouteQuery extends ServiceRequest {
    public enum Detail { ALL }

    public RouteQuery(String transactionId, String clientId, String serviceKey, Coordinate from, Coordinate to) {
        super("route");
        put("transaction", transactionId);
        put("client", clientId);
        put("key", serviceKey);
        put("from", from);
        put("to", to);
    }

    public void setGeometry(boolean geometry) { put("geometry", geometry); }

    public void setDetail(Detail detail) { put("detail", detail.name().toLowerCase(Locale.ROOT)); }

    public void setRouteCount(int count) { put("routes", count); }

    public void setStrictRouteCount(boolean strict) { put("strict", strict); }

    public void setUnits(String units) { put("units", units); }

    public void setParkAndRide(ParkAndRideParams params) { put("mode", params); }

    public void setTransportModes(Set<String> modes) { put("modes", String.join(",", modes)); }

    public void setTransitOptions(String options) { put("options", options); }

    public void setWalkSpeed(Float metresPerSecond) { put("walkSpeed", metresPerSecond); }

    public void setMaxWalkDistance(Integer metres) { put("maxWalk", metres); }

    public void setMaxChanges(Integer changes) { put("maxChanges", changes); }

    public void setTime(Date time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        put("time", time != null ? format.format(time) : null);
    }

    public void setArrival(Boolean arrival) { put("arrival", arrival); }
}
