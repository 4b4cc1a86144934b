// Stand-in for the transit service client's fare: JSON {"name", "price", "currency"}.
package transit.sdk.client.core.api.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FareInfo {
    public final String name;
    public final double price;
    public final String currency;

    public FareInfo(JSONObject json) throws JSONException {
        this.name = json.getString("name");
        this.price = json.getDouble("price");
        this.currency = json.getString("currency");
    }
}
