/*
 * Converts a place record from the transit service into a value object with public types. The
 * address is wrapped from the same record, and the car, bike and taxi availability values are
 * mapped through FeatureAvailabilityMapper. An absent capacity or expiry becomes -1, and each
 * transport is converted through TransportImpl. equals and hashCode cover all eight fields;
 * because equals uses getClass, an instance of a subclass compares equal only to instances of that
 * same class. toNative converts the object to the public Place through the converter installed by
 * setPlaceFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Address;
import com.here.android.mpa.urbanmobility.FeatureAvailability;
import com.here.android.mpa.urbanmobility.Place;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.PlaceInfo;
import urban.transit.client.core.api.model.TransportInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/********************************************************************************
 *
 * Class represents the details of a place of interest.
 * Instances of the class are immutable.
 *
 ********************************************************************************/
public class PlaceImpl
{
    static
    {
        ClassRegistry.register(Place.class);
    }

    protected PlaceImpl(PlaceInfo place)
    {
        // AddressImpl is built from the whole PlaceInfo rather than from a separate address
        // object.
        this.address = AddressImpl.wrap(new AddressImpl(place));
        this.name = place.name.or("");
        this.carAvailability = (FeatureAvailabilityMapper.map(place.carAvailability));
        this.bikeAvailability = (FeatureAvailabilityMapper.map(place.bikeAvailability));
        this.taxiAvailability = (FeatureAvailabilityMapper.map(place.taxiAvailability));
        // -1 marks an absent capacity, so callers must not read a negative value as a real count.
        this.capacity = (place.capacity.or(Integer.valueOf(-1)).intValue());
        // The same -1 convention marks an absent expiry.
        this.expiry = (place.expiry.or(Long.valueOf(-1L)).longValue());
        // Transports keep their source order. An empty source is replaced by the shared empty
        // list, and nothing is added to it.
        final Collection<TransportInfo> transportsList = place.getTransports();
        if (transportsList.isEmpty())
        {
            this.transports = Collections.emptyList();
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

    public Address getAddress()
    {
        return address;
    }

    public FeatureAvailability getCarAvailability()
    {
        return carAvailability;
    }

    public int getCapacity()
    {
        return capacity;
    }

    public long getExpiry()
    {
        return expiry;
    }

    public FeatureAvailability getBikeAvailability()
    {
        return bikeAvailability;
    }

    public FeatureAvailability getTaxiAvailability()
    {
        return taxiAvailability;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        // The null test comes first, so getClass is never called on null.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final PlaceImpl other = (PlaceImpl)obj;
        if (!this.address.equals(other.address))
        {
            return false;
        }
        if (!this.name.equals(other.name))
        {
            return false;
        }
        if (!this.carAvailability.equals(other.carAvailability))
        {
            return false;
        }
        if (!this.bikeAvailability.equals(other.bikeAvailability))
        {
            return false;
        }
        if (!this.taxiAvailability.equals(other.taxiAvailability))
        {
            return false;
        }
        if (this.capacity != other.capacity)
        {
            return false;
        }
        if (this.expiry != other.expiry)
        {
            return false;
        }
        if (!this.transports.equals(other.transports))
        {
            return false;
        }
        return true;
    }

    public String getName()
    {
        return name;
    }

    public Collection<Transport> getTransports()
    {
        // Returns a read-only view, so callers cannot change the stored transports.
        return Collections.unmodifiableCollection(transports);
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash = 31 * hash + address.hashCode();
        hash = 31 * hash + name.hashCode();
        hash = 31 * hash + carAvailability.hashCode();
        hash = 31 * hash + bikeAvailability.hashCode();
        hash = 31 * hash + taxiAvailability.hashCode();
        hash = 31 * hash + capacity;
        // Folds the 64-bit expiry into an int the same way Long.hashCode does. For the -1 default,
        // the high and low halves are both all ones, so they cancel and the step adds 0.
        hash = 31 * hash + (int) (expiry ^ (expiry >>> 32));
        hash = 31 * hash + this.transports.hashCode();
        return hash;
    }

    public static void setPlaceFactory(ResultConverter<Place, PlaceImpl> fact)
    {
        placeFactory = fact;
    }

    static Place toNative(final PlaceImpl impl)
    {
        // Returns null for null input; otherwise the converter from setPlaceFactory must already
        // be installed.
        return impl != null ? placeFactory.convert(impl) : null;
    }

    private static ResultConverter<Place, PlaceImpl> placeFactory;
    /**
     * The fields are protected and not final, so subclasses and other classes in the package can
     * change them after construction.
     */
    protected Address address;
    protected String name;
    protected int capacity;
    protected long expiry;
    protected FeatureAvailability carAvailability;
    protected FeatureAvailability bikeAvailability;
    protected FeatureAvailability taxiAvailability;
    protected Collection<Transport> transports;
}
