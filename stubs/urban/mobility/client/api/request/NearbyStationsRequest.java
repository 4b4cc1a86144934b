// Stand-in for the transit service client's search of the stations near a point.
package urban.mobility.client.api.request;

import mobility.client.urban.service.api.model.Coordinate;

public class NearbyStationsRequest extends PagedStationRequest {
    public NearbyStationsRequest(String appId, String appCode, String lang, Coordinate center) {
        super("stations/nearby", appId, appCode, lang, center);
    }
}
