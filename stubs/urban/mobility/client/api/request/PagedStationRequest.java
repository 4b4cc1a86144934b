// Stand-in for the transit service client's station searches that return pages of stations.
package urban.mobility.client.api.request;

import mobility.client.urban.service.api.model.Coordinate;

public abstract class PagedStationRequest extends TransitRequest {
    protected PagedStationRequest(String path, String appId, String appCode, String lang, Coordinate center) {
        super(path, appId, appCode, lang);
        put("center", center);
    }

    public void setCount(Integer count) { put("max", count); }

    public void setOffset(Integer offset) { put("offset", offset); }
}
