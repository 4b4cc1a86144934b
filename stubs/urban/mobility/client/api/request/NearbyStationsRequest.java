// Stand-in for the transit service client's search of the stations near a point.
package urban.mobility.client.api.request;

import urban.mobility.client.api.request.model.Coordinates;

public class NearbyStationsRequest extends PagedStationRequest {
    public NearbyStationsRequest(String appId, String appCode, String lang, Coordinates center) {
        super("stations/nearby", appId, appCode, lang, center);
    }
}
