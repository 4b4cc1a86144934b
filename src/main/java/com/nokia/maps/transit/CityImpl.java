/*
 * Holds a city's name, position and population, converted once in the constructor from a coverage
 * answer. It converts instances to the public City type through a converter held in a static field
 * shared by all instances.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.City;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.NearbyCoverageResponse;

/**
 * The city of a coverage answer. An unknown population is -1.
 */
public class CityImpl {
    private static ResultConverter<City, CityImpl> factory;
    private final String name;
    private final GeoCoordinate location;
    private final int population;

    static {
        ClassRegistry.register(City.class);
    }

    protected CityImpl(NearbyCoverageResponse.CityInfo city) {
        this.name = city.name;
        this.location = CoordinateConverter.toGeoCoordinate(city.location);
        this.population = city.population;
    }

    public String getName() {
        return this.name;
    }

    public GeoCoordinate getLocation() {
        return this.location;
    }

    public int getPopulation() {
        return this.population;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || CityImpl.class != o.getClass()) {
            return false;
        }
        CityImpl that = (CityImpl) o;
        // name and location are dereferenced without null checks, so both must be non-null for
        // equals and hashCode to work.
        return this.name.equals(that.name) && this.location.equals(that.location) && this.population == that.population;
    }

    @Override
    public int hashCode() {
        // Example: name and location hash codes 2 and 3 with population 100 give (31*2+3)*31+100 =
        // 2015+100 = 2115.
        return (31 * this.name.hashCode() + this.location.hashCode()) * 31 + this.population;
    }

    public static void setFactory(ResultConverter<City, CityImpl> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static City toNative(CityImpl city) {
        return city != null ? factory.convert(city) : null;
    }
}
