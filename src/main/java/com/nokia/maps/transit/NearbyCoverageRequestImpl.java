/*
 * Builds and runs a nearby-coverage query for one coordinate. The constructor packs the
 * credentials, the latitude and longitude, and a flag derived from the engine's country code into
 * service parameters. The UrbanRequest2 base class then drives the service that createService
 * supplies. convertResult wraps the response and turns it into the public result. onFinish and
 * convertResult each report the request to UrbanAnalytics, with opposite flag values. toNative
 * depends on a converter installed by setRequestFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.NearbyCoverageRequest;
import com.here.android.mpa.urbanmobility.NearbyCoverageResult;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.UrbanAnalytics;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.NearbyCoverageParams;
import urban.transit.client.core.api.TransitService;
import mobility.client.urban.service.api.model.Coordinate;
import urban.transit.client.core.api.model.NearbyCoverageResponse;

import java.util.Locale;

public class NearbyCoverageRequestImpl extends UrbanRequest2<NearbyCoverageResult, NearbyCoverageResponse, NearbyCoverageParams>
{
    public NearbyCoverageRequestImpl(String appId, String appCode, String token, GeoCoordinate coordinates, RequestManager.ResponseListener<NearbyCoverageResult> responseListener)
    {
        // The final parameter is true only when the engine's country code equals Locale.CHINA's
        // ISO3 country. coordinates and the country code must both be non-null here, or
        // construction throws NullPointerException.
        super(48, new NearbyCoverageParams(appId, appCode, token, new Coordinate(coordinates.getLatitude(), coordinates.getLongitude()), MapsEngine.getCountryCode().equals(Locale.CHINA.getISO3Country())), responseListener);
    }

    @Override
    protected NearbyCoverageResult convertResult(NearbyCoverageResponse response)
    {
        // Reports with false on the conversion path; onFinish makes the same call with true.
        UrbanAnalytics.getInstance().reportNearbyCoverageRequest(false);
        return NearbyCoverageResultImpl.toNative(new NearbyCoverageResultImpl(response));
    }

    @Override
    protected void onFinish()
    {
        UrbanAnalytics.getInstance().reportNearbyCoverageRequest(true);
    }

    @Override
    protected TransitService<NearbyCoverageResponse, NearbyCoverageParams> createService()
    {
        return TransitService.createNearbyCoverageService();
    }

    static {
        ClassRegistry.register(NearbyCoverageRequest.class);
    }

    public static void setRequestFactory(final ResultConverter<NearbyCoverageRequest, NearbyCoverageRequestImpl> fact)
    {
        NearbyCoverageRequestImpl.requestFactory = fact;
    }

    public static NearbyCoverageRequest toNative(final NearbyCoverageRequestImpl impl)
    {
        // Returns null for null input; otherwise the converter set by setRequestFactory must
        // already be installed.
        return impl != null ? NearbyCoverageRequestImpl.requestFactory.convert(impl) : null;
    }

    private static ResultConverter<NearbyCoverageRequest, NearbyCoverageRequestImpl> requestFactory;
}
