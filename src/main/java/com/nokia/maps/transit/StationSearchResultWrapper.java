/*
 * Turns the service's StationResults into the public StationSearchResult. Every StationInfo
 * becomes a Station through StationWrapper, and every TransportInfo becomes a Transport through
 * TransportImpl, both via converters that must be installed beforehand. Both lists are built once
 * in the constructor and handed out only as read-only views. Equality and hashing cover both
 * lists.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Station;
import com.here.android.mpa.urbanmobility.StationSearchResult;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import urban.mobility.client.api.request.model.StationInfo;
import urban.mobility.client.api.request.model.StationResults;
import urban.transit.client.core.api.model.TransportInfo;

public class StationSearchResultWrapper {
    private static ResultConverter<StationSearchResult, StationSearchResultWrapper> converter = null;
    private List<Station> stations;
    private Collection<Transport> transports;

    static {
        ClassRegistry.register(StationSearchResult.class);
    }

    public StationSearchResultWrapper(StationResults result) {
        // An empty result shares the immutable empty list; otherwise stations keep the response's
        // iteration order.
        if (result.isEmpty()) {
            this.stations = Collections.emptyList();
        } else {
            this.stations = new ArrayList();
            for (StationInfo station : result) {
                this.stations.add(StationWrapper.toNative(new StationWrapper(station)));
            }
        }
        Collection<TransportInfo> transports = result.getTransports();
        if (transports.isEmpty()) {
            this.transports = Collections.emptyList();
            // The early return leaves transports as the shared empty list and skips the conversion
            // loop.
            return;
        }
        this.transports = new ArrayList(transports.size());
        for (TransportInfo type : transports) {
            this.transports.add(TransportImpl.toNative(new TransportImpl(type)));
        }
    }

    public List<Station> getStations() {
        // The view is read-only but still reflects the internal list.
        return Collections.unmodifiableList(this.stations);
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(this.transports);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || StationSearchResultWrapper.class != o.getClass()) {
            return false;
        }
        StationSearchResultWrapper that = (StationSearchResultWrapper) o;
        // Both lists are compared element by element in order, so the same stations in a different
        // order are not equal.
        if (this.stations.equals(that.stations) && this.transports.equals(that.transports)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes stations*31 + transports, using each list's own hash.
        return (this.stations.hashCode() * 31) + this.transports.hashCode();
    }

    public static void setConverter(ResultConverter<StationSearchResult, StationSearchResultWrapper> aConverter) {
        converter = aConverter;
    }

    static StationSearchResult toNative(StationSearchResultWrapper obj) {
        return obj != null ? converter.convert(obj) : null;
    }
}
