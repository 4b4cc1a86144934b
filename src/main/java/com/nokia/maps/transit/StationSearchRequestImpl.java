/*
 * Builds a station search against the transit service in one of three forms: by a set of station
 * ids, near a coordinate, or by name near a coordinate. The concrete TransitRequest chosen by a
 * constructor stays in umRequest, and the setters reach it through findParam. Each setter
 * therefore acts only when that request type supports it and otherwise does nothing. A response is
 * wrapped by StationSearchResultWrapper and converted to the public result type. Each outcome is
 * counted in UrbanAnalytics under the search type.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.StationSearchRequest;
import com.here.android.mpa.urbanmobility.StationSearchResult;
import com.nokia.maps.UrbanAnalytics;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.Set;

import urban.mobility.client.api.request.NearbyStationsRequest;
import urban.mobility.client.api.request.PagedStationRequest;
import urban.mobility.client.api.request.StationsByIdRequest;
import urban.mobility.client.api.request.StationsByNameRequest;
import urban.mobility.client.api.request.TransitRequest;
import urban.mobility.client.api.request.TransitService;
import mobility.client.urban.service.api.model.Coordinate;
import urban.mobility.client.api.request.model.OptionalValue;
import urban.mobility.client.api.request.model.StationResults;

public class StationSearchRequestImpl extends UrbanRequest<StationSearchResult, StationResults, TransitRequest> {
    private static ResultConverter<StationSearchRequest, StationSearchRequestImpl> converter;

    static {
        ClassRegistry.register(StationSearchRequest.class);
    }

    public StationSearchRequestImpl(String appId, String appCode, String lang, Set<String> ids, RequestManager.ResponseListener<StationSearchResult> responseListener) {
        // The id set is passed on to StationsByIdRequest as given.
        super(47, new StationsByIdRequest(appId, appCode, lang, ids), responseListener);
    }

    public StationSearchRequestImpl(String appId, String appCode, String lang, GeoCoordinate coords, String query, RequestManager.ResponseListener<StationSearchResult> listener) {
        // A null or empty query selects a nearby search, and anything else selects a name search.
        // coords is read in both cases, so it cannot be null.
        super(47, query == null || query.isEmpty() ? new NearbyStationsRequest(appId, appCode, lang, new Coordinate(coords.getLatitude(), coords.getLongitude())) : new StationsByNameRequest(appId, appCode, lang, new Coordinate(coords.getLatitude(), coords.getLongitude()), query), listener);
    }

    @Override
    public void setCount(int count) {
        // Only a request that is a PagedStationRequest accepts a count; for any other type the
        // value is dropped.
        OptionalValue<PagedStationRequest> paged = findParam(PagedStationRequest.class);
        if (paged.isPresent()) {
            paged.get().setCount(count);
        }
    }

    @Override
    protected void onFinish() {
        // Counts the request as failed in analytics under its search type.
        trackAnalytics(true);
    }

    public void setOffset(int offset) {
        OptionalValue<PagedStationRequest> paged = findParam(PagedStationRequest.class);
        if (paged.isPresent()) {
            paged.get().setOffset(offset);
        }
    }

    public void setNameMatchingMethod(StationSearchRequest.NameMatchingMethod method) {
        // Has no effect unless this is a name search.
        OptionalValue<StationsByNameRequest> byName = findParam(StationsByNameRequest.class);
        if (byName.isPresent()) {
            byName.get().setNameMatching(toNativeMethod(method));
        }
    }

    @Override
    protected TransitService<StationResults, TransitRequest> createService() {
        // All three request forms use the same station search service.
        return TransitService.stationSearch();
    }

    /**
     * Maps FUZZY and STRICT to the client's constants and null to null. Any other value throws a
     * RuntimeException that names it.
     */
    private static StationsByNameRequest.NameMatching toNativeMethod(StationSearchRequest.NameMatchingMethod method) {
        if (StationSearchRequest.NameMatchingMethod.FUZZY == method) {
            return StationsByNameRequest.NameMatching.FUZZY;
        }
        if (StationSearchRequest.NameMatchingMethod.STRICT == method) {
            return StationsByNameRequest.NameMatching.STRICT;
        }
        if (method != null) {
            throw new RuntimeException("Unknown value for Station NameMatchingMethod: " + method);
        }
        return null;
    }

    @Override
    protected StationSearchResult convertResult(StationResults response) {
        // A response is counted as a success for analytics before it is wrapped.
        trackAnalytics(false);
        return StationSearchResultWrapper.toNative(new StationSearchResultWrapper(response));
    }

    /**
     * failed is true when the request ends without a result and false when a result arrives. Any search that is
     * neither by name nor nearby is counted as a search by id.
     */
    private void trackAnalytics(boolean failed) {
        if (this.umRequest instanceof StationsByNameRequest) {
            UrbanAnalytics.getInstance().trackStationSearchByName(failed);
        } else if (this.umRequest instanceof NearbyStationsRequest) {
            UrbanAnalytics.getInstance().trackStationSearchNearby(failed);
        } else {
            UrbanAnalytics.getInstance().trackStationSearchById(failed);
        }
    }

    private <T extends TransitRequest> OptionalValue<T> findParam(Class<T> clazz) {
        T result = null;
        // isAssignableFrom also accepts subclasses, so asking for PagedStationRequest matches
        // every request type derived from it.
        if (clazz.isAssignableFrom(this.umRequest.getClass())) {
            result = clazz.cast(this.umRequest);
        }
        // The result is empty when the request is not of the asked type.
        return OptionalValue.fromNullable(result);
    }

    public static StationSearchRequest toNative(StationSearchRequestImpl impl) {
        // Null maps to null, and the converter must be installed through setConverter before any
        // other argument is passed.
        return impl != null ? converter.convert(impl) : null;
    }

    public static void setConverter(ResultConverter<StationSearchRequest, StationSearchRequestImpl> aConverter) {
        converter = aConverter;
    }
}
