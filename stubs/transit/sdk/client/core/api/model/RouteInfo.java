// Stand-in for the transit service client's route: JSON {"sections": [section, ...] (at least
// one), "parkAndRide": {"steps": [{"type", "duration"}], "parking": address, "accessPoints": [..]}}.
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import mobility.client.urban.service.api.Json;
import mobility.client.urban.service.api.model.AccessPointData;
import mobility.client.urban.service.api.model.AddressData;
import mobility.client.urban.service.api.model.ParkingStepData;

public class RouteInfo {
    private final List<SectionInfo> sections;
    private final List<ParkingStepData> parkingSteps;
    public final Optional<AddressData> parking;
    private final List<AccessPointData> accessPoints;

    public RouteInfo(JSONObject json) throws JSONException {
        this.sections = Json.list(json, "sections", SectionInfo::new);
        if (sections.isEmpty()) {
            throw new JSONException("route without sections");
        }
        Optional<JSONObject> pnr = Json.object(json, "parkAndRide", o -> o);
        JSONObject none = new JSONObject();
        this.parkingSteps = Json.list(pnr.orElse(none), "steps", ParkingStepData::new);
        this.parking = Json.object(pnr.orElse(none), "parking", AddressData::new);
        this.accessPoints = Json.list(pnr.orElse(none), "accessPoints", AccessPointData::new);
    }

    public List<SectionInfo> getSections() {
        return sections;
    }

    public List<ParkingStepData> getParkingSteps() {
        return Collections.unmodifiableList(parkingSteps);
    }

    public List<AccessPointData> getAccessPoints() {
        return Collections.unmodifiableList(accessPoints);
    }
}
