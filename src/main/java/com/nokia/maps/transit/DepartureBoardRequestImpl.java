/*
 * Builds a departure-board query for a stop or line near a position and turns its response into
 * the public DepartureBoard. The constructor packs the credentials, language, coordinate and stop
 * or line id into a DepartureBoardParams handed to the base class. The setters pass options such
 * as date, count, alerts and transport types on to umRequest, held by the base class.
 * createService names the endpoint, convertResult wraps a response, and both convertResult and
 * onFinish log an analytics event. toNative turns this object into the public request type through
 * a factory that setFactory must install first.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.DepartureBoardRequest;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;
import com.nokia.maps.UrbanAnalytics;

import java.util.Date;
import java.util.EnumSet;

import mobility.client.core.transit.request.DepartureBoardParams;
import mobility.client.core.transit.request.Endpoint;
import mobility.client.core.transit.request.model.DepartureBoardResponse;
import mobility.client.urban.service.api.model.Coordinate;

public class DepartureBoardRequestImpl extends com.nokia.maps.transit.UrbanRequest<DepartureBoard, DepartureBoardResponse, DepartureBoardParams> {

    public DepartureBoardRequestImpl(String appId,
                                     String token,
                                     String language,
                                     GeoCoordinate position,
                                     String stopLineId,
                                     RequestManager.ResponseListener<DepartureBoard> listener) {

        // The position is copied as latitude and longitude into the request's own Coordinate, so it
        // must not be null.
        super(46, new DepartureBoardParams(appId, token, language, new Coordinate(position.getLatitude(), position.getLongitude()), stopLineId), listener);
    }

    public void setDate(Date date) {
        umRequest.setDate(date);
    }

    @Override
    protected void onFinish() {
        // Logged when the request ends in an error, so no real-time data is known.
        UrbanAnalytics.getInstance().logDepartureBoard(false, true);
    }

    public void setRealTimeOnly(boolean realTimeOnly) {
        umRequest.setRealTimeOnly(realTimeOnly);
    }

    public void setIncludeAlerts(boolean includeAlerts) {
        umRequest.setIncludeAlerts(includeAlerts);
    }

    /**
     * Maps the public transport type set to the service's mode values through TransportTypeMapper
     * before storing it.
     */
    public void setTransportTypes(EnumSet<TransportType> transportTypes) {
        umRequest.setTransportTypes(TransportTypeMapper.toModes(transportTypes));
    }

    @Override
    protected Endpoint<DepartureBoardResponse, DepartureBoardParams> createService() {
        return Endpoint.departureBoard();
    }

    /**
     * Scans departures only until the first one carrying real-time info. With three departures
     * where only the second has it, the loop stops after two and logs true; an empty board logs
     * false. The second argument is false here and true in onFinish.
     */
    @Override
    protected DepartureBoard convertResult(DepartureBoardResponse response) {
        final DepartureBoardWrapper result = new DepartureBoardWrapper(response);
        boolean realTime = false;
        for (Departure departure : result.getDepartures()) {
            if (departure.getRealTimeInfo() != null) {
                realTime = true;
                break;
            }
        }
        UrbanAnalytics.getInstance().logDepartureBoard(realTime, false);
        return DepartureBoardWrapper.toNative(result);
    }

    @Override
    public void setCount(int count) {
        umRequest.setCount(count);
    }

    /**
     * Stays null until setFactory is called. toNative dereferences it for any non-null argument,
     * so calling toNative before setFactory throws a NullPointerException.
     */
    private static ResultConverter<DepartureBoardRequest, DepartureBoardRequestImpl> factory;

    public static DepartureBoardRequest toNative(DepartureBoardRequestImpl object) {
        return object != null ? factory.convert(object) : null;
    }

    public static void setFactory(ResultConverter<DepartureBoardRequest, DepartureBoardRequestImpl> factory) {
        DepartureBoardRequestImpl.factory = factory;
    }

    static {
        // Runs once, when this class is first loaded.
        ClassRegistry.initialize(DepartureBoardRequest.class);
    }
}
