// Small working replacement for the device SDK's transport handle (com.dralelix.sdk.core.HardwareIdentifier).
package com.dralelix.sdk.core;

public class HardwareIdentifier {

    final Object objectIdentifier;
    final String name;

    public HardwareIdentifier(Object objectIdentifier) {
        this(objectIdentifier, null);
    }

    /** A handle with the name the device announces. */
    public HardwareIdentifier(Object objectIdentifier, String name) {
        this.objectIdentifier = objectIdentifier;
        this.name = name;
    }
}
