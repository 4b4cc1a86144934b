// Plain stand-in for the maps SDK's public transit type: creates the transit requests with the app's credentials; each request tells its listener.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.DepartureBoardRequestImpl;
import com.nokia.maps.transit.MultiBoardRequestImpl;
import com.nokia.maps.transit.NearbyCoverageRequestImpl;
import com.nokia.maps.transit.StationSearchRequestImpl;

import java.util.Locale;
import java.util.Set;

public class RequestManager {
    public interface ResponseListener<T> {
        void onSuccess(T result);

        void onError(ErrorCode error, String message);
    }

    private final String appId;
    private final String appCode;
    private final String token;

    public RequestManager(String appId, String appCode, String token) {
        this.appId = appId;
        this.appCode = appCode;
        this.token = token;
    }

    public DepartureBoardRequest createDepartureBoardRequest(GeoCoordinate position, String stopId, ResponseListener<DepartureBoard> listener) {
        return DepartureBoardRequestImpl.toNative(new DepartureBoardRequestImpl(appId, token, Locale.getDefault().getLanguage(), position, stopId, listener));
    }

    public MultiBoardRequest createMultiBoardRequest(Set<String> stationIds, ResponseListener<MultiBoardResult> listener) {
        return MultiBoardRequestImpl.toNative(new MultiBoardRequestImpl(appId, appCode, token, stationIds, listener));
    }

    public StationSearchRequest createStationSearchRequest(GeoCoordinate center, String name, ResponseListener<StationSearchResult> listener) {
        return StationSearchRequestImpl.toNative(new StationSearchRequestImpl(appId, appCode, Locale.getDefault().getLanguage(), center, name, listener));
    }

    public NearbyCoverageRequest createNearbyCoverageRequest(GeoCoordinate center, ResponseListener<NearbyCoverageResult> listener) {
        return NearbyCoverageRequestImpl.toNative(new NearbyCoverageRequestImpl(appId, appCode, token, center, listener));
    }
}
