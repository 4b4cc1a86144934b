// Stand-in for the transit service client's alternative departure of a frequency.
package mobility.client.core.transit.request.model;

import org.json.JSONException;
import org.json.JSONObject;

import urban.mobility.client.api.request.model.DepartureInfo;

public class AlternativeDepartureData extends DepartureInfo {
    public AlternativeDepartureData(JSONObject json) throws JSONException {
        super(json);
    }
}
