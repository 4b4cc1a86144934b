// Stand-in for the transit service client's exception for a body that is not the expected JSON.
package mobility.client.urban.service.api;

public class ResponseFormatException extends Exception {
    public ResponseFormatException(String message) {
        super(message);
    }
}
