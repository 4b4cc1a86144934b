// Stand-in for the transit service client's multi-board and coverage services: parse responses.
package urban.transit.client.core.api;

import mobility.client.urban.service.api.Json;
import mobility.client.urban.service.api.JsonParser;
import urban.transit.client.core.api.model.MultiBoardResponse;
import urban.transit.client.core.api.model.NearbyCoverageResponse;

public class TransitService<T, R> extends JsonParser<T, R> {
    private TransitService(Json.Reader<T> reader) {
        super(reader);
    }

    public static TransitService<MultiBoardResponse, MultiBoardParams> createMultiBoardService() {
        return new TransitService<>(MultiBoardResponse::new);
    }

    public static TransitService<NearbyCoverageResponse, NearbyCoverageParams> createNearbyCoverageService() {
        return new TransitService<>(NearbyCoverageResponse::new);
    }
}
