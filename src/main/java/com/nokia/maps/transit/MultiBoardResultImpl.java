/*
 * Wraps a multi-board service response as a value holding public types. The constructor converts
 * each station board and each transport through the matching toNative converter, and the getters
 * hand out read-only views of the stored lists. equals and hashCode compare the two converted
 * collections, so whether two results match depends on how the converted elements define equality.
 * toNative turns the wrapper into the public MultiBoardResult through a converter that must first
 * be installed with setResultFactory; the static field is null until then, so converting a
 * non-null instance before that throws NullPointerException.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.MultiBoardResponse;
import urban.transit.client.core.api.model.StationBoardInfo;
import urban.transit.client.core.api.model.TransportInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/********************************************************************************
 *
 * Class represents the result of the departure request ({@link MultiBoardRequest}).
 * Instances of the class are immutable.
 *
 ********************************************************************************/
public class MultiBoardResultImpl
{
    static
    {
        ClassRegistry.register(MultiBoardResult.class);
    }

    /**
     * Each station and transport is converted once, in the order the response gives them. An empty
     * source list is replaced by the shared empty list rather than a new ArrayList. No element is
     * ever added to that empty list, so its immutability is never hit.
     */
    protected MultiBoardResultImpl(final MultiBoardResponse result)
    {
        final List<StationBoardInfo> stationsList = result.getStations();
        if (stationsList.isEmpty())
        {
            stations = Collections.emptyList();
        }
        else
        {
            stations = new ArrayList<StationWithDepartureBoard>(stationsList.size());
            for (final StationBoardInfo station : stationsList)
            {
                this.stations.add(StationWithDepartureBoardImpl.toNative(new StationWithDepartureBoardImpl(station)));
            }
        }
        final Collection<TransportInfo> transportsList = result.getTransports();
        if (transportsList.isEmpty())
        {
            transports = Collections.emptyList();
        }
        else
        {
            this.transports = new ArrayList<Transport>(transportsList.size());
            for (final TransportInfo transport : transportsList)
            {
                this.transports.add(TransportImpl.toNative(new TransportImpl(transport)));
            }
        }
    }

    /**
     * Collection of the stations indicated in the request.
     * @return Collection of the indicated stations.
     */
    public Collection<StationWithDepartureBoard> getStations()
    {
        // Returns a read-only view over the stored list, so callers see the same elements but
        // cannot add or remove any.
        return Collections.unmodifiableList(this.stations);
    }

    /**
     * The collection of all transport types that stop at the stations.
     * @return Collection of the affected transport types.
     */
    public Collection<Transport> getTransports()
    {
        return Collections.unmodifiableCollection(this.transports);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Checks for the exact class rather than using instanceof, so an instance of a subclass
        // never equals a MultiBoardResultImpl.
        if (MultiBoardResultImpl.class != obj.getClass()) {
            return false;
        }
        final MultiBoardResultImpl other = (MultiBoardResultImpl)obj;
        if (!this.stations.equals(other.stations))
        {
            return false;
        }
        if (!this.transports.equals(other.transports))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // Combines the two field hashes with the usual multiplier of 31. For example, a stations
        // hash of 5 and a transports hash of 7 give 31*(31*0+5)+7 = 162.
        hash = 31 * hash + this.stations.hashCode();
        hash = 31 * hash + this.transports.hashCode();
        return hash;
    }

    public static void setResultFactory(ResultConverter<MultiBoardResult, MultiBoardResultImpl> fact)
    {
        resultFactory = fact;
    }

    /**
     * Returns null for null input; otherwise the conversion is left entirely to the converter
     * installed by setResultFactory.
     */
    static MultiBoardResult toNative(MultiBoardResultImpl impl)
    {
        return impl != null ? resultFactory.convert(impl) : null;
    }

    private static ResultConverter<MultiBoardResult, MultiBoardResultImpl> resultFactory;
    private List<StationWithDepartureBoard> stations;
    private Collection<Transport> transports;
}
