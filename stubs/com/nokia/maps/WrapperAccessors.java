// Plain stand-in for the maps SDK's slot of converters that a public wrapper class registers from
// its static block (a NativeMapper and a ResultConverter): the engine turns its internal objects
// into public ones, and back, only through them.
package com.nokia.maps;

public final class WrapperAccessors<P, I> {
    private final Class<P> wrapperClass;
    private NativeMapper<P, I> mapper;
    private ResultConverter<P, I> factory;

    public WrapperAccessors(Class<P> wrapperClass) {
        this.wrapperClass = wrapperClass;
    }

    void set(NativeMapper<P, I> mapper, ResultConverter<P, I> factory) {
        this.mapper = mapper;
        this.factory = factory;
    }

    /** The public object for an internal one, built by the registered factory; null stays null. */
    public P wrap(I impl) {
        if (impl == null) {
            return null;
        }
        initWrapperClass();
        return factory.convert(impl);
    }

    /** The internal object behind a public one, read by the registered mapper; null stays null. */
    public I unwrap(P wrapper) {
        if (wrapper == null) {
            return null;
        }
        initWrapperClass();
        return mapper.get(wrapper);
    }

    // The wrapper registers its converters when its class initialises; the engine may need them
    // before any wrapper of that class exists.
    private void initWrapperClass() {
        try {
            Class.forName(wrapperClass.getName(), true, wrapperClass.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
