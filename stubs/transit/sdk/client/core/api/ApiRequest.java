// Stand-in for the transit service client's request base of its API family.
package transit.sdk.client.core.api;

import mobility.client.urban.service.api.ServiceRequest;

public abstract class ApiRequest extends ServiceRequest {
    protected ApiRequest(String path) {
        super(path);
    }
}
