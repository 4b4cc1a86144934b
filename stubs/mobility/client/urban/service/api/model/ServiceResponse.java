// Stand-in for the transit service client's response envelope: an error or a result.
package mobility.client.urban.service.api.model;

import java.util.Optional;

import transit.sdk.client.core.api.model.ApiError;
import transit.sdk.client.core.api.model.ApiResult;

public class ServiceResponse<T> extends ApiResult<T> {
    public ServiceResponse(Optional<ApiError> error, Optional<T> result) {
        super(error, result);
    }
}
