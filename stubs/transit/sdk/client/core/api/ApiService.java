// Stand-in for the transit service client's route service: parses a route response.
package transit.sdk.client.core.api;

import mobility.client.urban.service.api.JsonParser;
import transit.sdk.client.core.api.model.RouteResponse;

public class ApiService<T, R> extends JsonParser<T, R> {
    private ApiService(mobility.client.urban.service.api.Json.Reader<T> reader) {
        super(reader);
    }

    public static <R> ApiService<RouteResponse, R> route() {
        return new ApiService<>(RouteResponse::new);
    }
}
