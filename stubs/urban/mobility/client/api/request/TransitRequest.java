// Stand-in for the transit service client's station-search request base.
package urban.mobility.client.api.request;

import transit.sdk.client.core.api.ApiRequest;

public abstract class TransitRequest extends ApiRequest {
    protected TransitRequest(String path, String appId, String appCode, String lang) {
        super(path);
        put("app", appId);
        put("code", appCode);
        put("lang", lang);
    }
}
