// Stand-in for the transit service client's parser type: turns a response body into the envelope.
package mobility.client.urban.service.api;

import mobility.client.urban.service.api.model.ServiceResponse;

public interface ResponseParser<T, R> {
    ServiceResponse<T> parse(String body, R request) throws ServiceResponseException, ResponseFormatException;
}
