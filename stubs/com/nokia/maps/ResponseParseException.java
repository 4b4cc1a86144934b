// Plain stand-in for the maps SDK's exception for a service response that cannot be parsed.
package com.nokia.maps;

public class ResponseParseException extends Exception {
    public ResponseParseException(String message) {
        super(message);
    }
}
