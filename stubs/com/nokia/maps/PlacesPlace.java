// Part of the maps-engine stand-in: a place of stubs/com/nokia/maps/places.txt, the internal object
// behind the public Place; PlacesPlace.all() reads the file once.
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Place;

import java.util.ArrayList;
import java.util.List;

public class PlacesPlace {
    public static final Accessors<Place, PlacesPlace> ACCESSORS = new Accessors<>("com.here.android.mpa.search.Place");

    public static void setAccessors(NativeMapper<Place, PlacesPlace> mapper, ResultConverter<Place, PlacesPlace> converter) {
        ACCESSORS.set(mapper, converter);
    }

    private static List<PlacesPlace> places;

    private final String id;
    private final String name;
    private final String category;
    private final PlacesLocation location;

    private PlacesPlace(String id, String name, String category, PlacesLocation location) {
        this.id = id;
        this.name = name;
        this.category = category;
        this.location = location;
    }

    static synchronized List<PlacesPlace> all() {
        if (places == null) {
            places = new ArrayList<>();
            for (String line : MapsEngine.readData("places.txt")) {
                String[] f = line.split("\\|");
                GeoCoordinate c = new GeoCoordinate(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
                // Ids in this stub are just "place-" plus the place's position in places.txt (the
                // first line gives "place-1"), unlike the service-issued place ids of the real
                // SDK.
                places.add(new PlacesPlace("place-" + (places.size() + 1), f[0], f[1], new PlacesLocation(c, new PlacesAddress(f[2]))));
            }
        }
        return places;
    }

    static PlacesPlace byId(String id) {
        for (PlacesPlace p : all()) if (p.id.equals(id)) return p;
        return null;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getCategory() { return category; }

    public PlacesLocation getLocation() { return location; }
}
