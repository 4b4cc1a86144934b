// Plain stand-in for the maps SDK's list of route elements.
package com.here.android.mpa.routing;

import java.util.ArrayList;
import java.util.List;

public class RouteElements {
    private final List<RouteElement> elements;

    RouteElements(List<RouteElement> elements) {
        this.elements = elements;
    }

    public List<RouteElement> getElements() { return new ArrayList<>(elements); }
}
