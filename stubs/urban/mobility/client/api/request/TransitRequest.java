// Stand-in for the transit service client's station-search request base.
package urban.mobility.client.api.request;

import transit.sdk.client.core.api.ApiRequest;

public abstract class TransitRequest extends ApiRequest {
    protected TransitRequest(String path, String api, String format, String lang) {
        super(path);
        put("app", api);
        put("format", format);
        put("lang", lang);
    }
}
