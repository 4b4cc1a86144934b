// Stand-in for the transit service client's optional value: present or absent, with a fallback.
package urban.mobility.client.api.request.model;

import java.util.NoSuchElementException;

public final class OptionalValue<T> {
    private static final OptionalValue<?> ABSENT = new OptionalValue<>(null);
    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> fromNullable(T value) {
        return value != null ? new OptionalValue<>(value) : (OptionalValue<T>) ABSENT;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("absent value");
        }
        return value;
    }

    public T or(T fallback) {
        return value != null ? value : fallback;
    }
}
