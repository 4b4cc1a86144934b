/*
 * Exposes a Request whose results are strings, re-declaring the base methods so the builder-style
 * setters return StringRequest for chaining.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.StringRequestImpl;
import com.nokia.maps.annotation.Internal;

import java.util.List;

@Internal
public class StringRequest extends Request<String> {

    static {
        // Hands StringRequestImpl a mapper and a factory when this class is first loaded.
        StringRequestImpl.setAccessors(new StringRequestToImpl(), new StringRequestFactory());
    }

    @Override
    @Internal
    public int getCollectionSize() {
        return super.getCollectionSize();
    }

    @Override
    @Internal
    public List<String> getReferences() {
        return super.getReferences();
    }

    @Override
    @Internal
    public StringRequest addReference(String reference) {
        return (StringRequest) super.addReference(reference);
    }

    @Override
    @Internal
    public StringRequest setCollectionSize(int collectionSize) {
        return (StringRequest) super.setCollectionSize(collectionSize);
    }

    @Override
    @Internal
    public StringRequest setMapViewport(GeoBoundingBox mapViewport) {
        return (StringRequest) super.setMapViewport(mapViewport);
    }

    /**
     * This constructor is package-private, so instances come from code in this package such as
     * StringRequestFactory.
     */
    StringRequest(StringRequestImpl impl) {
        super(impl);
    }

}
