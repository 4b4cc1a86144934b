// Part of the maps-engine stand-in: the internal side of every search request. execute answers on
// the main thread with the result compute() builds from the places file, or with an error code.
package com.nokia.maps;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Request;
import com.here.android.mpa.search.ResultListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class PlacesBaseRequest<T> {
    private static final Accessors<Request<?>, PlacesBaseRequest<?>> ACCESSORS = new Accessors<>("com.here.android.mpa.search.Request");

    public static void setAccessors(NativeMapper<Request<?>, PlacesBaseRequest<?>> mapper) {
        ACCESSORS.set(mapper, null);
    }

    static PlacesBaseRequest<?> unwrap(Request<?> request) {
        return ACCESSORS.unwrap(request);
    }

    /** A search that cannot answer, with the code to report. */
    static class SearchException extends Exception {
        final ErrorCode code;

        SearchException(ErrorCode code) {
            super(code.name());
            this.code = code;
        }
    }

    protected final LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
    protected final List<int[]> pairs = new ArrayList<>();
    protected int collectionSize = 10;
    protected GeoCoordinate searchCenter;
    protected int radius = 5000;
    protected GeoBoundingBox viewport;
    private volatile boolean cancelled;

    public void setParameter(String name, String value) { parameters.put(name, value); }

    public void addPair(int first, int second) { pairs.add(new int[]{first, second}); }

    public void setCollectionSize(int size) { collectionSize = size; }

    public void setSearchArea(GeoCoordinate center, int radius) {
        searchCenter = center;
        this.radius = radius;
    }

    public void setSearchCenter(GeoCoordinate center) { searchCenter = center; }

    public void setMapViewport(GeoBoundingBox viewport) { this.viewport = viewport; }

    public void cancel() { cancelled = true; }

    protected abstract T compute() throws SearchException;

    public ErrorCode execute(ResultListener<T> listener) {
        if (listener == null || collectionSize <= 0) return ErrorCode.INVALID_PARAMETER;
        cancelled = false;
        // Unlike the public SDK's search, which asks the online Places service, this stub computes
        // the answer from local data in a task posted to the UI thread, so it never reports a
        // network failure.
        UiThread.post(() -> {
            if (cancelled) {
                listener.onCompleted(null, ErrorCode.CANCELLED);
                return;
            }
            try {
                listener.onCompleted(compute(), ErrorCode.NONE);
            } catch (SearchException e) {
                listener.onCompleted(null, e.code);
            }
        });
        return ErrorCode.NONE;
    }

    /** Places of the file nearest first from the centre (or the viewport's), within the radius. */
    protected List<PlacesPlace> nearby(java.util.function.Predicate<PlacesPlace> match) throws SearchException {
        GeoCoordinate center = searchCenter != null ? searchCenter : viewport != null ? viewport.getCenter() : null;
        if (center == null || !center.isValid()) throw new SearchException(ErrorCode.INVALID_PARAMETER);
        List<PlacesPlace> found = new ArrayList<>();
        for (PlacesPlace p : PlacesPlace.all())
            if (match.test(p) && p.getLocation().getCoordinate().distanceTo(center) <= radius) found.add(p);
        found.sort((a, b) -> Double.compare(a.getLocation().getCoordinate().distanceTo(center),
                b.getLocation().getCoordinate().distanceTo(center)));
        return found.size() > collectionSize ? new ArrayList<>(found.subList(0, collectionSize)) : found;
    }

    protected double distanceFromCenter(PlacesPlace p) {
        GeoCoordinate center = searchCenter != null ? searchCenter : viewport.getCenter();
        return p.getLocation().getCoordinate().distanceTo(center);
    }

    protected static boolean containsWords(String text, String query) {
        String lower = text.toLowerCase();
        for (String word : query.toLowerCase().split("\\s+"))
            if (!word.isEmpty() && !lower.contains(word)) return false;
        return true;
    }
}
