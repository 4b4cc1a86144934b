/*
 * Converts a departure-board response into the public DepartureBoard form. The constructor walks
 * the response's departures, transports, operators and links. Each element is wrapped in its own
 * wrapper and turned into the public type through that wrapper's toNative, so every wrapper
 * factory involved must already be set. The getters hand out read-only views of the four resulting
 * collections, and equals and hashCode build on all four. toNative then passes the filled wrapper
 * to the factory set through setFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.DepartureBoard;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Operator;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import mobility.client.core.transit.request.model.DepartureBoardResponse;
import mobility.client.core.transit.request.model.DepartureData;
import urban.transit.client.core.api.model.LinkInfo;
import urban.transit.client.core.api.model.OperatorInfo;
import urban.transit.client.core.api.model.TransportInfo;

public class DepartureBoardWrapper {

    /**
     * Set once in the constructor and never null afterwards; the other three collections follow
     * the same rule.
     */
    private List<Departure> departures;
    private Collection<Transport> transports;
    private Collection<Operator> operators;
    private Collection<Link> links;

    /**
     * The returned view follows the field but cannot change it; adding or removing through it
     * throws UnsupportedOperationException.
     */
    public final List<Departure> getDepartures() {
        return Collections.unmodifiableList(departures);
    }

    public Collection<Link> getLinks() {
        return Collections.unmodifiableCollection(links);
    }

    public Collection<Operator> getOperators() {
        return Collections.unmodifiableCollection(operators);
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(transports);
    }

    /**
     * Each of the four blocks calls isEmpty on the response's collection, so the response must
     * return non-null collections. An empty input reuses Collections.emptyList instead of
     * allocating. Otherwise an ArrayList sized to the input is filled in the input's iteration
     * order.
     */
    protected DepartureBoardWrapper(DepartureBoardResponse response) {
        {
            List<DepartureData> mDepartures = response.getDepartures();
            if (mDepartures.isEmpty()) {
                this.departures = Collections.emptyList();
            } else {
                this.departures = new ArrayList<Departure>(mDepartures.size());
                for (DepartureData item : mDepartures) {
                    // Each item goes through two steps: DepartureWrapper reads the raw record,
                    // then its toNative converts it to the public Departure.
                    this.departures.add(DepartureWrapper.toNative(new DepartureWrapper(item)));
                }
            }
        }
        {
            Collection<TransportInfo> mTransports = response.getTransports();
            if (mTransports.isEmpty()) {
                this.transports = Collections.emptyList();
            } else {
                this.transports = new ArrayList<Transport>(mTransports.size());
                for (TransportInfo item : mTransports) {
                    this.transports.add(TransportImpl.toNative(new TransportImpl(item)));
                }
            }
        }
        {
            Collection<OperatorInfo> mOperators = response.getOperators();
            if (mOperators.isEmpty()) {
                this.operators = Collections.emptyList();
            } else {
                this.operators = new ArrayList<Operator>(mOperators.size());
                for (OperatorInfo item : mOperators) {
                    this.operators.add(OperatorImpl.toNative(new OperatorImpl(item)));
                }
            }
        }
        {
            Collection<LinkInfo> mLinks = response.getLinks();
            if (mLinks.isEmpty()) {
                this.links = Collections.emptyList();
            } else {
                this.links = new ArrayList<Link>(mLinks.size());
                for (LinkInfo item : mLinks) {
                    this.links.add(LinkMapper.toNative(new LinkMapper(item)));
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass is never equal to a
        // DepartureBoardWrapper.
        if (o == null || DepartureBoardWrapper.class != o.getClass()) return false;

        DepartureBoardWrapper that = (DepartureBoardWrapper) o;

        // At run time all four fields are lists, so the comparison is order-sensitive. An empty
        // ArrayList equals Collections.emptyList.
        if (!departures.equals(that.departures)) return false;
        if (!transports.equals(that.transports)) return false;
        if (!operators.equals(that.operators)) return false;
        return links.equals(that.links);
    }

    @Override
    public int hashCode() {
        // With all four collections empty, each hash is 1, giving 1, then 32, then 993, and
        // finally 30784.
        int result = departures.hashCode();
        result = 31 * result + transports.hashCode();
        result = 31 * result + operators.hashCode();
        result = 31 * result + links.hashCode();
        return result;
    }

    private static com.nokia.maps.ResultConverter<DepartureBoard, DepartureBoardWrapper> factory;

    public static void setFactory(com.nokia.maps.ResultConverter<DepartureBoard, DepartureBoardWrapper> factory) {
        DepartureBoardWrapper.factory = factory;
    }

    /**
     * Returns null for null. Otherwise it needs the factory from setFactory, or a
     * NullPointerException follows.
     */
    static com.here.android.mpa.urbanmobility.DepartureBoard toNative(DepartureBoardWrapper object) {
        return object != null ? factory.convert(object) : null;
    }

    static {
        ClassRegistry.initialize(DepartureBoard.class);
    }
}
