// Stand-in for the transit service client's search of stations by name near a point.
package urban.mobility.client.api.request;

import java.util.Locale;

import mobility.client.urban.service.api.model.Coordinate;

public class StationsByNameRequest extends PagedStationRequest {
    public enum NameMatching { FUZZY, STRICT }

    public StationsByNameRequest(String appId, String appCode, String lang, Coordinate center, String name) {
        super("stations/byName", appId, appCode, lang, center);
        put("name", name);
    }

    public void setNameMatching(NameMatching matching) {
        put("method", matching != null ? matching.name().toLowerCase(Locale.ROOT) : null);
    }
}
