// Part of the maps-engine stand-in: the internal link to a place behind the public link kinds
// (PlaceLink, DiscoveryLink, ...); each kind registers its converter, Link registers the mapper.
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Link;

import java.util.HashMap;

public class PlacesLink {
    private static final Accessors<Link, PlacesLink> LINK = new Accessors<>("com.here.android.mpa.search.Link");
    private static final HashMap<Class<?>, Accessors<?, PlacesLink>> KINDS = new HashMap<>();

    public static void setAccessors(NativeMapper<Link, PlacesLink> mapper) {
        LINK.set(mapper, null);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <P> Accessors<P, PlacesLink> kind(Class<P> type) {
        return (Accessors<P, PlacesLink>) KINDS.computeIfAbsent(type, t -> new Accessors<>(t.getName()));
    }

    public static <P> void setFactory(Class<P> type, ResultConverter<P, PlacesLink> converter) {
        kind(type).set(null, converter);
    }

    public static <P> P wrap(Class<P> type, PlacesLink impl) {
        return kind(type).wrap(impl);
    }

    public static PlacesLink unwrap(Link link) {
        return LINK.unwrap(link);
    }

    private final PlacesPlace place;
    private final double distance;

    PlacesLink(PlacesPlace place, double distance) {
        this.place = place;
        this.distance = distance;
    }

    public String getTitle() { return place.getName(); }

    public double getDistance() { return distance; }

    public GeoCoordinate getPosition() { return place.getLocation().getCoordinate(); }

    public PlacesPlaceRequest getDetailsRequest() { return new PlacesPlaceRequest(place.getId()); }
}
