// Part of the maps-engine stand-in: the entry of the search engine. It runs a public request
// through the internal request the registered mapper finds behind it, hands out request handles
// and creates the internal tiles and string requests.
package com.nokia.maps;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Request;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.StringRequest;

import java.util.HashSet;
import java.util.Set;

public class PlacesApi {
    private static PlacesApi instance;

    private final Set<Integer> handles = new HashSet<>();
    private int nextHandle = 1;

    public static synchronized PlacesApi getInstance() {
        if (instance == null) instance = new PlacesApi();
        return instance;
    }

    public synchronized int newHandle() {
        handles.add(nextHandle);
        return nextHandle++;
    }

    public synchronized void releaseHandle(int handle) {
        handles.remove(handle);
    }

    public PlacesTilesRequest createTilesRequest() {
        return new PlacesTilesRequest();
    }

    /** A text query near the centre, handed out as the public StringRequest. */
    public StringRequest createStringRequest(String query, com.here.android.mpa.common.GeoCoordinate center, int radius) {
        StringRequestImpl impl = new StringRequestImpl(query);
        impl.setSearchArea(center, radius);
        return StringRequestImpl.ACCESSORS.wrap(impl);
    }

    @SuppressWarnings("unchecked")
    public <T> ErrorCode execute(Request<T> request, ResultListener<T> listener) {
        PlacesBaseRequest<T> impl = (PlacesBaseRequest<T>) PlacesBaseRequest.unwrap(request);
        if (impl == null) return ErrorCode.INVALID_PARAMETER;
        return impl.execute(listener);
    }
}
