// Stand-in for the transit service client's data provider: JSON {"name"}.
package urban.transit.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderInfo {
    public final String name;

    public ProviderInfo(JSONObject json) throws JSONException {
        this.name = json.getString("name");
    }
}
