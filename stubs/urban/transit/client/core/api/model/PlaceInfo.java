// Stand-in for the transit service client's place: the address members plus {"car", "bike",
// "taxi" (availability, true/false), "capacity", "expiry", "transports"}.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import mobility.client.urban.service.api.Json;
import mobility.client.urban.service.api.model.AddressData;
import urban.mobility.client.api.request.model.OptionalValue;

public class PlaceInfo extends AddressData {
    public final OptionalValue<String> name;
    public final Optional<Boolean> carAvailability;
    public final Optional<Boolean> bikeAvailability;
    public final Optional<Boolean> taxiAvailability;
    public final OptionalValue<Integer> capacity;
    public final OptionalValue<Long> expiry;
    private final List<TransportInfo> transports;

    public PlaceInfo(JSONObject json) throws JSONException {
        super(json);
        this.name = Json.value(Json.string(json, "name"));
        this.carAvailability = Json.bool(json, "car");
        this.bikeAvailability = Json.bool(json, "bike");
        this.taxiAvailability = Json.bool(json, "taxi");
        this.capacity = Json.value(Json.integer(json, "capacity"));
        this.expiry = Json.value(Json.number(json, "expiry"));
        this.transports = Json.list(json, "transports", TransportInfo::new);
    }

    public Collection<TransportInfo> getTransports() {
        return transports;
    }
}
