// Stand-in for the transit service client's station-search service: parses its response.
package urban.mobility.client.api.request;

import mobility.client.urban.service.api.Json;
import mobility.client.urban.service.api.JsonParser;
import urban.mobility.client.api.request.model.StationResults;

public class TransitService<T, R> extends JsonParser<T, R> {
    private TransitService(Json.Reader<T> reader) {
        super(reader);
    }

    public static TransitService<StationResults, TransitRequest> stationSearch() {
        return new TransitService<>(StationResults::new);
    }
}
