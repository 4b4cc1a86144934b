// Plain stand-in for the venue engine's internal object behind the public VenueAccount: it holds
// only the converters that the public class registers, through which the engine turns it into
// that public object and back.
package com.nokia.maps;

import com.here.android.mpa.venues3d.VenueAccount;

public class VenueAccountImpl {
    public static final Accessors<VenueAccount, VenueAccountImpl> ACCESSORS =
            new Accessors<>(VenueAccount.class.getName());

    public static void setFactory(ResultConverter<VenueAccount, VenueAccountImpl> factory) {
        ACCESSORS.set(null, factory);
    }
}
