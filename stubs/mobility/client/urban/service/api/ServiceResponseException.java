// Stand-in for the transit service client's exception for an error answer it cannot read.
package mobility.client.urban.service.api;

public class ServiceResponseException extends Exception {
    public ServiceResponseException(String message) {
        super(message);
    }
}
