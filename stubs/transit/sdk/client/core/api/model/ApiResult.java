// Stand-in for the transit service client's result envelope: an error or a result, never both.
package transit.sdk.client.core.api.model;

import java.util.Optional;

public class ApiResult<T> {
    public final Optional<ApiError> error;
    public final Optional<T> result;

    public ApiResult(Optional<ApiError> error, Optional<T> result) {
        this.error = error;
        this.result = result;
    }

    public boolean hasError() {
        return error.isPresent();
    }
}
