/*
 * Holds a service-side RouteOptions object in park-and-ride mode and bridges it to the public
 * ParkAndRideRouteOptions type. The no-argument constructor starts from fresh options with the
 * mode "parkandride". The constructor that takes a public object finds that object's
 * implementation through the instance factory and builds a new RouteOptions from its options. Both
 * factories start as null in the static block, so setFactories must run before fromNative or the
 * copying constructor is used. equals, hashCode and toString all delegate to the wrapped options.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.ParkAndRideRouteOptions;
import com.nokia.maps.NativeMapper;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import transit.sdk.client.core.api.ParkAndRideParams;
import urban.transit.client.core.api.RouteOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParkAndRideRouteOptionsImpl
{
    static {
        // Maps the public park-and-ride options to the service's route option preferences.
        optionMap = Collections.unmodifiableMap(new HashMap<ParkAndRideRouteOptions.Option, RouteOptions.Preference>()
        {
            {
                put(ParkAndRideRouteOptions.Option.AVOID_TRAFFIC, RouteOptions.Preference.AVOID_TRAFFIC);
                put(ParkAndRideRouteOptions.Option.PARK_EARLY, RouteOptions.Preference.PARK_EARLY);
                put(ParkAndRideRouteOptions.Option.PARK_LATE, RouteOptions.Preference.PARK_LATE);
                put(ParkAndRideRouteOptions.Option.SECTOR, RouteOptions.Preference.SECTOR);
            }
        });

        instanceFactory = null;
        nativeFactory = null;

        ClassRegistry.register(ParkAndRideRouteOptions.class);
    }

    /**
     * Every public constructor funnels into this one, which stores the given options without
     * copying them.
     */
    private ParkAndRideRouteOptionsImpl(RouteOptions options)
    {
        this.options = options;
    }

    public static void setFactories(
            NativeMapper<ParkAndRideRouteOptions, ParkAndRideRouteOptionsImpl> instanceFactory,
            ResultConverter<ParkAndRideRouteOptions, ParkAndRideRouteOptionsImpl> nativeFactory)
    {
        ParkAndRideRouteOptionsImpl.instanceFactory = instanceFactory;
        ParkAndRideRouteOptionsImpl.nativeFactory = nativeFactory;
    }

    @Override
    public boolean equals(Object object)
    {
        if (this == object) {
            return true;
        }
        // instanceof also rejects null, so no separate null check is needed. Unlike an exact class
        // check, it lets a subclass instance compare equal.
        if (!(object instanceof ParkAndRideRouteOptionsImpl)) {
            return false;
        }
        ParkAndRideRouteOptionsImpl that = (ParkAndRideRouteOptionsImpl) object;
        return options.equals(that.options);
    }

    @Override
    public int hashCode()
    {
        return options.hashCode();
    }

    @Override
    public String toString()
    {
        return String.format("ParkAndRideRouteOptionsImpl{options=%s}", options);
    }

    public ParkAndRideRouteOptionsImpl()
    {
        // Sets only the mode on a new RouteOptions; every other option keeps whatever default
        // RouteOptions gives it.
        this(new RouteOptions().setMode("parkandride"));
    }

    public static ParkAndRideRouteOptionsImpl fromNative(ParkAndRideRouteOptions options)
    {
        // Delegates to the installed NativeMapper. If setFactories has not run, the mapper is null
        // and this throws NullPointerException.
        return instanceFactory.get(options);
    }

    public ParkAndRideRouteOptionsImpl(ParkAndRideRouteOptions options)
    {
        // Builds a new RouteOptions from the source's options, so this instance holds its own
        // RouteOptions object rather than sharing the source's.
        this(new RouteOptions(fromNative(options).options));
    }

    public RouteOptions getOptions()
    {
        return options;
    }

    /**
     * The route query's park-and-ride part, built from the wrapped options' mode.
     */
    public ParkAndRideParams toParkAndRideParams()
    {
        // Only the mode string is passed on; no other setting of the wrapped options reaches the
        // returned params.
        return new ParkAndRideParams(options.getMode());
    }

    private RouteOptions options;

    private static Map<ParkAndRideRouteOptions.Option, RouteOptions.Preference> optionMap;

    private static NativeMapper<ParkAndRideRouteOptions, ParkAndRideRouteOptionsImpl> instanceFactory;
    private static ResultConverter<ParkAndRideRouteOptions, ParkAndRideRouteOptionsImpl> nativeFactory;
}
