// Stand-in for the transit service client's address (also the parking fields of a park-and-ride
// car park): JSON members of the same names, "coordinate" as {"lat","lon"}.
package mobility.client.urban.service.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Optional;

import mobility.client.urban.service.api.Json;

public class AddressData {
    public final Coordinate coordinate;
    public final Optional<String> name;
    public final Optional<String> country;
    public final Optional<String> countryCode;
    public final Optional<String> state;
    public final Optional<String> postalCode;
    public final Optional<String> city;
    public final Optional<String> district;
    public final Optional<String> street;
    public final Optional<String> houseNumber;
    public final Optional<String> openingHours;
    public final Optional<Integer> spaces;
    public final Optional<String> parkingId;
    public final Optional<Boolean> pNumber;

    public AddressData(JSONObject json) throws JSONException {
        this.coordinate = Json.object(json, "coordinate", Coordinate::new).orElse(null);
        this.name = Json.string(json, "name");
        this.country = Json.string(json, "country");
        this.countryCode = Json.string(json, "countryCode");
        this.state = Json.string(json, "state");
        this.postalCode = Json.string(json, "postalCode");
        this.city = Json.string(json, "city");
        this.district = Json.string(json, "district");
        this.street = Json.string(json, "street");
        this.houseNumber = Json.string(json, "houseNumber");
        this.openingHours = Json.string(json, "openingHours");
        this.spaces = Json.integer(json, "spaces");
        this.parkingId = Json.string(json, "parkingId");
        this.pNumber = Json.bool(json, "pNumber");
    }
}
