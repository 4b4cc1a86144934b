/*
 * Converts one raw departure record into the public Departure form. The base ArrivalWrapper reads
 * the same record first. This class adds the optional transport, the optional frequency and the
 * frequency's alternative departures, each converted to its public type through its own wrapper's
 * toNative. equals and hashCode extend the base versions with these three fields, and toNative
 * hands the finished wrapper to the factory installed through setFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Departure;
import com.nokia.maps.ClassRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import urban.mobility.client.api.request.model.DepartureInfo;
import mobility.client.core.transit.request.model.DepartureData;

public class DepartureWrapper extends com.nokia.maps.transit.ArrivalWrapper {

    /**
     * Null when the record has no transport; frequency likewise stays null without a frequency.
     * equals and hashCode handle both nulls explicitly.
     */
    private com.here.android.mpa.urbanmobility.Transport transport;
    private com.here.android.mpa.urbanmobility.DepartureFrequency frequency;
    /**
     * Never null after construction. It is empty when there is no frequency or when the frequency
     * lists no alternatives.
     */
    private List<com.here.android.mpa.urbanmobility.AlternativeDeparture> alternatives;

    public List<com.here.android.mpa.urbanmobility.AlternativeDeparture> getAlternatives() {
        return Collections.unmodifiableList(alternatives);
    }

    public com.here.android.mpa.urbanmobility.DepartureFrequency getFrequency() {
        return frequency;
    }

    public com.here.android.mpa.urbanmobility.Transport getTransport() {
        return transport;
    }


    /**
     * Alternatives are read only from inside the frequency, so a departure without a frequency
     * gets an empty list.
     */
    protected DepartureWrapper(DepartureData data) {
        super(data);

        {
            if (data.transport.isPresent()) {
                this.transport = TransportImpl.toNative(new TransportImpl(data.transport.get()));
            }
        }
        {
            if (data.frequency.isPresent()) {
                this.frequency = DepartureFrequencyWrapper.toNative(new DepartureFrequencyWrapper(data.frequency.get()));

                {
                    // Reached only when the frequency is present, so get() returns a value. The
                    // alternatives list it returns must be non-null for isEmpty to work.
                    List<DepartureInfo> mAlternatives = data.frequency.get().getAlternatives();
                    if (mAlternatives.isEmpty()) {
                        this.alternatives = Collections.emptyList();
                    } else {
                        this.alternatives = new ArrayList<com.here.android.mpa.urbanmobility.AlternativeDeparture>(mAlternatives.size());
                        for (DepartureInfo item : mAlternatives) {
                            this.alternatives.add(AlternativeDepartureWrapper.toNative(new AlternativeDepartureWrapper(item)));
                        }
                    }
                }
            } else {
                this.alternatives = Collections.emptyList();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Checks the exact class first, then the base class fields, then the three fields added
        // here.
        if (o == null || DepartureWrapper.class != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DepartureWrapper that = (DepartureWrapper) o;
        if (transport != null ? !transport.equals(that.transport) : that.transport != null) return false;
        if (frequency != null ? !frequency.equals(that.frequency) : that.frequency != null) return false;
        return alternatives.equals(that.alternatives);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (transport != null ? transport.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        // A departure with no transport, no frequency and no alternatives hashes to 29791 times
        // the base hash plus 1, since an empty list hashes to 1.
        result = 31 * result + alternatives.hashCode();
        return result;
    }

    private static com.nokia.maps.ResultConverter<com.here.android.mpa.urbanmobility.Departure, com.nokia.maps.transit.DepartureWrapper> factory;

    static com.here.android.mpa.urbanmobility.Departure toNative(DepartureWrapper object) {
        return object != null ? factory.convert(object) : null;
    }

    public static void setFactory(com.nokia.maps.ResultConverter<com.here.android.mpa.urbanmobility.Departure, com.nokia.maps.transit.DepartureWrapper> factory) {

        DepartureWrapper.factory = factory;
    }

    static {
        ClassRegistry.initialize(Departure.class);
    }
}
