// Plain stand-in for the maps SDK's internal mapper type: gives the internal object behind a public
// wrapper. The project's *ToImpl and *ImplGetter classes implement it.
package com.nokia.maps;

public interface NativeMapper<T, I> {
    I get(T wrapper);
}
