// Stand-in for the transit service client's departure-board service: parses its response.
package mobility.client.core.transit.request;

import mobility.client.core.transit.request.model.DepartureBoardResponse;
import mobility.client.urban.service.api.Json;
import mobility.client.urban.service.api.JsonParser;

public class Endpoint<T, R> extends JsonParser<T, R> {
    private Endpoint(Json.Reader<T> reader) {
        super(reader);
    }

    public static Endpoint<DepartureBoardResponse, DepartureBoardParams> departureBoard() {
        return new Endpoint<>(DepartureBoardResponse::new);
    }
}
