// Stand-in for the transit service client's station-search request base.
package urban.mobility.client.api.request;

import mobility.client.urban.service.api.ServiceRequest;

public abstract class TransitRequest extends ServiceRequest {
    protected TransitRequest(String path, String appId, String appCode, String lang) {
        super(path);
        put("app", appId);
        put("code", appCode);
        put("lang", lang);
    }
}
