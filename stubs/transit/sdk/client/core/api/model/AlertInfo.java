// Stand-in for the transit service client's alert of a route section (same JSON as the alerts of
// its station family).
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertInfo extends urban.mobility.client.api.request.model.AlertInfo {
    public AlertInfo(JSONObject json) throws JSONException {
        super(json);
    }
}
