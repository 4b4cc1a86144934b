// Stand-in for the transit service client's result envelope: an error or a result, never both.
package transit.sdk.client.core.api.model;

import java.util.Optional;

import mobility.client.urban.service.api.model.ServiceError;

public class ApiResult<T> {
    public final Optional<ServiceError> error;
    public final Optional<T> result;

    public ApiResult(Optional<ServiceError> error, Optional<T> result) {
        this.error = error;
        this.result = result;
    }

    public boolean hasError() {
        return error.isPresent();
    }
}
