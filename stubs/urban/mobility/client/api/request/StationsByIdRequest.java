// Stand-in for the transit service client's station search by station ids.
package urban.mobility.client.api.request;

import java.util.Set;

public class StationsByIdRequest extends TransitRequest {
    public StationsByIdRequest(String api, String format, String lang, Set<String> ids) {
        super("stations/byId", api, format, lang);
        put("ids", String.join(",", ids));
    }
}
