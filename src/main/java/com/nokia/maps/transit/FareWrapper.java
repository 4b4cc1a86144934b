/*
 * Holds a fare's name, price and currency, copied from the service's fare info. It converts
 * instances to the public Fare type through a converter kept in a static field shared by every
 * instance.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Fare;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import transit.sdk.client.core.api.model.FareInfo;

/**
 * The fare of one route section.
 */
public class FareWrapper {
    private static ResultConverter<Fare, FareWrapper> factory;
    private final String name;
    private final double price;
    private final String currency;

    static {
        ClassRegistry.register(Fare.class);
    }

    protected FareWrapper(FareInfo fare) {
        this.name = fare.name;
        this.price = fare.price;
        this.currency = fare.currency;
    }

    public String getName() {
        return this.name;
    }

    public double getPrice() {
        return this.price;
    }

    public String getCurrency() {
        return this.currency;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FareWrapper.class != o.getClass()) {
            return false;
        }
        FareWrapper that = (FareWrapper) o;
        // Double.compare treats two NaN prices as equal and 0.0 and -0.0 as different, which keeps
        // equals consistent with Double.hashCode. name and currency are dereferenced here, so both
        // must be non-null.
        return this.name.equals(that.name) && Double.compare(this.price, that.price) == 0 && this.currency.equals(that.currency);
    }

    @Override
    public int hashCode() {
        return (31 * this.name.hashCode() + Double.hashCode(this.price)) * 31 + this.currency.hashCode();
    }

    public static void setFactory(ResultConverter<Fare, FareWrapper> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static Fare toFare(FareWrapper fare) {
        return fare != null ? factory.convert(fare) : null;
    }
}
