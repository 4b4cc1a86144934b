// Plain stand-in for the maps SDK's class registry: initialises a public class, whose static block
// hands its converter to the internal class that asked.
package com.nokia.maps;

public final class ClassRegistry {
    private ClassRegistry() {
    }

    public static void register(Class<?> type) {
        initialize(type);
    }

    public static void initialize(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
