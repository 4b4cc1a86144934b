// Plain stand-in helper of the maps SDK's public transit types: each public object wraps its
// internal object and is equal to another exactly when their internal objects are equal.
package com.here.android.mpa.urbanmobility;

abstract class PlainWrapper {
    final Object impl;

    PlainWrapper(Object impl) {
        this.impl = impl;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && impl.equals(((PlainWrapper) o).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }
}
