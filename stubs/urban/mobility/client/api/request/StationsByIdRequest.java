// Stand-in for the transit service client's station search by station ids.
package urban.mobility.client.api.request;

import java.util.Set;

public class StationsByIdRequest extends TransitRequest {
    public StationsByIdRequest(String appId, String appCode, String lang, Set<String> ids) {
        super("stations/byId", appId, appCode, lang);
        put("ids", String.join(",", ids));
    }
}
