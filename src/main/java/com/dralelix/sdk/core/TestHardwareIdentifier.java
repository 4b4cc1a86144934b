/*
 * Wraps whatever object it is given; TestDiscoverer passes the unit id.
 */
package com.dralelix.sdk.core;

/**
 * HardwareIdentifier for TestDiscoverer class.
 */
class TestHardwareIdentifier extends HardwareIdentifier {

    TestHardwareIdentifier(Object objectIdentifier) {
        super(objectIdentifier);
    }
}
