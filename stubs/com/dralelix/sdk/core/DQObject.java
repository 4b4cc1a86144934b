// Small working replacement for the device SDK's configured object (com.dralelix.sdk.core.DQObject):
// the configuration of a unit (name and properties) as the configuration JSON gives it.
package com.dralelix.sdk.core;

import java.util.ArrayList;
import java.util.List;

public class DQObject {

    private final String objectId;
    String name;
    final List<DQProperty> properties = new ArrayList<>();

    public DQObject(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getName() {
        return name;
    }

    public List<DQProperty> getProperties() {
        return properties;
    }
}
