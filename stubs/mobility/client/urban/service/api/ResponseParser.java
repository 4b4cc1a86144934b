// Stand-in for the transit service client's parser type: turns a response body into the envelope.
package mobility.client.urban.service.api;

import transit.sdk.client.core.api.model.ApiResult;

public interface ResponseParser<T, R> {
    ApiResult<T> parse(String body, R request) throws ServiceResponseException, ResponseFormatException;
}
