// Part of the maps-engine stand-in: one suggestion of a text auto-suggest search, the internal
// object behind AutoSuggestPlace, AutoSuggestQuery and AutoSuggestSearch (each registers its
// converter; AutoSuggest registers the mapper).
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.AutoSuggest;

import java.util.HashMap;

/**
 * Keeps one converter slot for each public suggestion class, made on first use and keyed by that
 * class, while BASE holds the single mapper back from AutoSuggest.
 */
public class AutoSuggestImpl {
    public enum Kind { PLACE, QUERY, SEARCH }

    private static final Accessors<AutoSuggest, AutoSuggestImpl> BASE = new Accessors<>("com.here.android.mpa.search.AutoSuggest");
    private static final HashMap<Class<?>, Accessors<?, AutoSuggestImpl>> KINDS = new HashMap<>();

    public static void setAccessors(NativeMapper<AutoSuggest, AutoSuggestImpl> mapper) {
        BASE.set(mapper, null);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <P> Accessors<P, AutoSuggestImpl> kind(Class<P> type) {
        return (Accessors<P, AutoSuggestImpl>) KINDS.computeIfAbsent(type, t -> new Accessors<>(t.getName()));
    }

    public static <P> void setFactory(Class<P> type, ResultConverter<P, AutoSuggestImpl> converter) {
        kind(type).set(null, converter);
    }

    static <P> P wrap(Class<P> type, AutoSuggestImpl impl) {
        return kind(type).wrap(impl);
    }

    public static AutoSuggestImpl unwrap(AutoSuggest suggestion) {
        return BASE.unwrap(suggestion);
    }

    private final Kind kind;
    private final String title;
    private final String highlightedTitle;
    private final String vicinity;
    private final GeoCoordinate position;

    AutoSuggestImpl(Kind kind, String title, String highlightedTitle, String vicinity, GeoCoordinate position) {
        this.kind = kind;
        this.title = title;
        this.highlightedTitle = highlightedTitle;
        this.vicinity = vicinity;
        this.position = position;
    }

    public Kind getKind() { return kind; }

    public String getTitle() { return title; }

    public String getHighlightedTitle() { return highlightedTitle; }

    public String getVicinity() { return vicinity; }

    public GeoCoordinate getPosition() { return position; }
}
