// Plain stand-in for the venue engine's controller of one venue shown on the map: it knows its
// venue and the level on show, and holds the converters that the public VenueController registers.
package com.nokia.maps;

import com.here.android.mpa.venues3d.Venue;
import com.here.android.mpa.venues3d.VenueController;

public class VenueControllerImpl {
    public static final Accessors<VenueController, VenueControllerImpl> ACCESSORS =
            new Accessors<>(VenueController.class.getName());

    private final VenueImpl venue;
    private volatile LevelImpl shownLevel;

    public static void setAccessors(NativeMapper<VenueController, VenueControllerImpl> mapper,
            ResultConverter<VenueController, VenueControllerImpl> factory) {
        ACCESSORS.set(mapper, factory);
    }

    public VenueControllerImpl(VenueImpl venue) {
        this.venue = venue;
    }

    public Venue getVenue() {
        return VenueImpl.ACCESSORS.wrap(venue);
    }

    public LevelImpl getShownLevel() {
        return shownLevel;
    }

    void showLevel(LevelImpl level) {
        shownLevel = level;
    }
}
