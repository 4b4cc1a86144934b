// Stand-in for the transit service client's coverage query around a point.
package urban.transit.client.core.api;

import mobility.client.urban.service.api.ServiceRequest;
import mobility.client.urban.service.api.model.Coordinate;

public class NearbyCoverageParams extends ServiceRequest {
    public NearbyCoverageParams(String appId, String appCode, String token, Coordinate center, boolean china) {
        super("coverage/nearby");
        put("app", appId);
        put("code", appCode);
        put("token", token);
        put("center", center);
        put("politicalView", china ? "CHN" : null);
    }
}
