package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.MultiBoardRequest;
import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.UrbanAnalytics;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.MultiBoardParams;
import urban.transit.client.core.api.TransitService;
import mobility.client.urban.service.api.model.Coordinate;
import urban.transit.client.core.api.model.MultiBoardResponse;

import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

/********************************************************************************
 *
 * Class used to search for departures from multiple stations.
 *
 ********************************************************************************/
public class MultiBoardRequestImpl extends UrbanRequest<MultiBoardResult, MultiBoardResponse, MultiBoardParams>
{
    /**
     * Registers the public MultiBoardRequest type with ClassRegistry once, when this class is
     * first loaded.
     */
    static
    {
        ClassRegistry.register(MultiBoardRequest.class);
    }

    /**
     * Constructs a request instance for obtaining departures from given geocoordinates.
     * @param appId Application identifier.
     * @param appCode Application code.
     * @param coordinates Geocoordinates for which the departures should be found.
     * @param responseListener The listener for receiving the results.
     */
    public MultiBoardRequestImpl(final String appId, final String appCode, final String token, final GeoCoordinate coordinates, RequestManager.ResponseListener<MultiBoardResult> responseListener)
    {
        // Only latitude and longitude are passed to the service, so any altitude in the
        // coordinates is dropped. Both constructors pass the same first argument, 46, to the
        // superclass.
        super(46, new MultiBoardParams(appId, appCode, token,
                new Coordinate(
                        coordinates.getLatitude(),
                        coordinates.getLongitude())),
                responseListener);
    }

    /**
     * Constructs a request instance for obtaining departures from given stations.
     * @param appId Application identifier.
     * @param appCode Application code.
     * @param stations Identifiers of stations from which its departures should be retrieved.
     * @param responseListener The listener for receiving the results.
     */
    public MultiBoardRequestImpl(final String appId, final String appCode, final String token, final Set<String> stations, RequestManager.ResponseListener<MultiBoardResult> responseListener)
    {
        // Searches by station identifiers instead of by location. The set is handed to
        // MultiBoardParams as given.
        super(46, new MultiBoardParams(appId, appCode, token, stations), responseListener);
    }

    public void setDate(final Date date)
    {
        umRequest.setDate(date);
    }

    public void setOffset(final int offset)
    {
        umRequest.setOffset(offset);
    }

    public void setRealTimeOnly(final boolean realtime)
    {
        umRequest.setRealTimeOnly(realtime);
    }

    @Override
    public void setCount(final int count)
    {
        umRequest.setCount(count);
    }

    public void setDuration(final int duration)
    {
       umRequest.setDuration(duration);
    }

    /**
     * onFinish reports with the second flag true and the real-time flag false. convertResult
     * makes the same report call with the second flag false.
     */
    @Override
    protected void onFinish()
    {
        UrbanAnalytics.getInstance().reportMultiBoardRequest(false, true);
    }

    /**
     * TransportTypeMapper translates the public enum set into the service's transport types before
     * they are stored on the params.
     */
    public void setTransportTypes(final EnumSet<TransportType> transportTypes)
    {
        umRequest.setTransportTypes(TransportTypeMapper.toModes(transportTypes));
    }

    @Override
    protected TransitService<MultiBoardResponse, MultiBoardParams> createService()
    {
        return TransitService.createMultiBoardService();
    }

    /**
     * Builds the public result and records for analytics whether any departure in it carries
     * real-time information.
     */
    @Override
    protected MultiBoardResult convertResult(MultiBoardResponse response)
    {
        final MultiBoardResultImpl result = new MultiBoardResultImpl(response);
        // Checks whether any departure carries real-time information.
        boolean realtime = false;
        // Both loops stop as soon as one departure with real-time info is found, so at most every
        // departure is visited once. With no stations or no departures, realtime stays false.
        for (Iterator<StationWithDepartureBoard> sit = result.getStations().iterator(); !realtime && sit.hasNext();){
            for (Iterator<Departure> dit = sit.next().getDepartureBoard().getDepartures().iterator(); !realtime && dit.hasNext();){
                if (dit.next().getRealTimeInfo() != null)
                {
                   realtime = true;
                }
            }
        }
        UrbanAnalytics.getInstance().reportMultiBoardRequest(realtime, false);
        return MultiBoardResultImpl.toNative(result);
    }

    /**
     * Null maps to null. A non-null instance needs setRequestFactory to have been called first.
     */
    public static MultiBoardRequest toNative(MultiBoardRequestImpl impl)
    {
        return impl != null ? requestFactory.convert(impl) : null;
    }

    public static void setRequestFactory(ResultConverter<MultiBoardRequest, MultiBoardRequestImpl> fact)
    {
        requestFactory = fact;
    }

    private static ResultConverter<MultiBoardRequest, MultiBoardRequestImpl> requestFactory;
}
