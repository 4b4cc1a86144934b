// Plain stand-in for the maps SDK's internal converter type: turns an internal object into its
// public wrapper. The project's *Factory classes implement it.
package com.nokia.maps;

public interface ResultConverter<T, I> {
    T convert(I impl);
}
