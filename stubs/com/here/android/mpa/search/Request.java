// Plain stand-in for the maps SDK's base search request: collection size, references, viewport,
// and execution through the engine (com.nokia.maps.PlacesApi), which finds the internal request
// through the mapper registered here.
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.PlacesApi;
import com.nokia.maps.PlacesBaseRequest;

import java.util.ArrayList;
import java.util.List;

public class Request<T> {
    static {
        PlacesBaseRequest.setAccessors(new BaseRequestToImpl());
    }

    PlacesBaseRequest<?> impl;
    int handle = PlacesApi.getInstance().newHandle();
    private int collectionSize = 10;
    private final List<String> references = new ArrayList<>();
    private GeoBoundingBox mapViewport;

    Request() {
    }

    Request(PlacesBaseRequest<?> impl) {
        this.impl = impl;
    }

    void prepareExecute() {
        cancel();
    }

    public ErrorCode execute(ResultListener<T> listener) {
        if (impl == null) return ErrorCode.INVALID_PARAMETER;
        impl.setCollectionSize(collectionSize);
        if (mapViewport != null) impl.setMapViewport(mapViewport);
        return PlacesApi.getInstance().execute(this, listener);
    }

    public boolean cancel() {
        if (impl == null) return false;
        impl.cancel();
        return true;
    }

    public int getCollectionSize() { return collectionSize; }

    public Request<T> setCollectionSize(int collectionSize) {
        this.collectionSize = collectionSize;
        return this;
    }

    public List<String> getReferences() { return new ArrayList<>(references); }

    public Request<T> addReference(String reference) {
        references.add(reference);
        return this;
    }

    public Request<T> setMapViewport(GeoBoundingBox viewport) {
        mapViewport = viewport;
        return this;
    }
}
