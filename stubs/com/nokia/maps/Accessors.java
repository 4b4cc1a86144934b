// Part of the maps-engine stand-in: the slot through which an internal object becomes its public
// wrapper (the converter the public class registers) and back (the registered mapper). The public
// classes register from their static blocks; wrap and unwrap first make sure that class is loaded.
package com.nokia.maps;

public class Accessors<P, I> {
    private final String publicClass;
    private volatile NativeMapper<P, I> mapper;
    private volatile ResultConverter<P, I> converter;

    public Accessors(String publicClass) {
        this.publicClass = publicClass;
    }

    public void set(NativeMapper<P, I> mapper, ResultConverter<P, I> converter) {
        if (mapper != null) this.mapper = mapper;
        if (converter != null) this.converter = converter;
    }

    public P wrap(I impl) {
        if (impl == null) return null;
        load();
        return converter.convert(impl);
    }

    public I unwrap(P wrapper) {
        if (wrapper == null) return null;
        load();
        return mapper.get(wrapper);
    }

    private void load() {
        try {
            Class.forName(publicClass, true, Accessors.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
