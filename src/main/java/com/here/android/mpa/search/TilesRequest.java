/*
 * Builds a tile-link request that, on each execute, replaces its impl with a fresh tiles request
 * from PlacesApi. If a category filter is set, execute copies the filter string and the stored
 * integer pairs onto that new impl, and then the base class runs it.
 */
package com.here.android.mpa.search;

import android.util.Pair;

import com.nokia.maps.PlacesApi;
import com.nokia.maps.PlacesTilesRequest;
import com.nokia.maps.annotation.Internal;

import java.util.List;

/**
 * Request for tile links, optionally filtered by category.
 */

@Internal
public class TilesRequest extends Request<TilesLink> {

    static {
        // Gives PlacesTilesRequest this package's mapper and factory when the class first loads.
        PlacesTilesRequest.setAccessors(new TilesRequestToImpl(), new TilesRequestFactory());
    }

    /**
     * The category filter sent with the request, if set.
     */
    protected CategoryFilter categoryFilter = null;

    /**
     * Integer pairs added to the impl on execute, but only when categoryFilter is also set.
     */
    private List<Pair<Integer, Integer>> pairs;

    @Internal
    public TilesRequest() {

    }

    @Override
    @Internal
    public ErrorCode execute(ResultListener<TilesLink> listener) {
        prepareExecute();

        // Releases the current handle through PlacesApi before impl is replaced by a newly created
        // tiles request.
        PlacesApi.getInstance().releaseHandle(handle);
        this.impl = PlacesApi.getInstance().createTilesRequest();

        // set the category filter if one has been set
        if (categoryFilter != null) {
            String catString = categoryFilter.toString();
            // A null or empty filter string sends no cat parameter.
            if (catString != null && !catString.isEmpty())
                this.impl.setParameter("cat", catString);
            if (pairs != null) {
                for (Pair<Integer, Integer> element : pairs) {
                    this.impl.addPair(element.first, element.second);
                }
            }
        }
        // Runs the base execution against the freshly configured impl.
        return super.execute(listener);
    }

    /**
     * Used by TilesRequestFactory to wrap an existing PlacesTilesRequest.
     */
    TilesRequest(PlacesTilesRequest impl) {
        super(impl);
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
    public TilesRequest addReference(String reference) {
        return (TilesRequest) super.addReference(reference);
    }

    @Override
    @Internal
    public TilesRequest setCollectionSize(int collectionSize) {
        return (TilesRequest) super.setCollectionSize(collectionSize);
    }
}
