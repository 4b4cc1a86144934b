// Stand-in for the transit service client's route answer: JSON {"routes": [route, ...]}.
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import mobility.client.urban.service.api.Json;

public class RouteResponse {
    private final List<RouteInfo> routes;

    public RouteResponse(JSONObject json) throws JSONException {
        this.routes = Json.list(json, "routes", RouteInfo::new);
    }

    public List<RouteInfo> getRoutes() {
        return routes;
    }
}
