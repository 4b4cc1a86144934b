// Plain stand-in (the part the venue glue needs) for the maps SDK's gesture handler of a map.
package com.here.android.mpa.mapping;

public interface MapGesture {
}
