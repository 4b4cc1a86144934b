/*
 * Holds a web link's URL and text taken from the service. It converts the link to the public Link
 * type through a converter kept in a static field that every instance shares. toLinks applies that
 * conversion to a whole collection.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Link;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import urban.transit.client.core.api.model.LinkInfo;

/**
 * A web link. An absent text becomes "".
 */
public class LinkMapper {
    private static ResultConverter<Link, LinkMapper> factory;
    private final String url;
    private final String text;

    static {
        ClassRegistry.register(Link.class);
    }

    protected LinkMapper(LinkInfo link) {
        this.url = link.url;
        this.text = link.text.orElse("");
    }

    public String getUrl() {
        return this.url;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || LinkMapper.class != o.getClass()) {
            return false;
        }
        LinkMapper that = (LinkMapper) o;
        // url is dereferenced without a null check, so it must be set. text is never null because
        // the constructor defaults it to "".
        return this.url.equals(that.url) && this.text.equals(that.text);
    }

    @Override
    public int hashCode() {
        return 31 * this.url.hashCode() + this.text.hashCode();
    }

    public static void setFactory(ResultConverter<Link, LinkMapper> aFactory) {
        factory = aFactory;
    }

    /**
     * null maps to null. Otherwise setFactory must have been called first.
     */
    static Link toNative(LinkMapper link) {
        return link != null ? factory.convert(link) : null;
    }

    /**
     * An empty source gives the shared empty list; otherwise each link is converted in order.
     */
    static Collection<Link> toLinks(Collection<? extends LinkInfo> links) {
        // A null collection throws NullPointerException here. An empty one returns before any
        // converter is used, so it works even if setFactory was never called.
        if (links.isEmpty()) {
            return Collections.emptyList();
        }
        // Presized to the input so the adds never grow it. A non-empty result is a new modifiable
        // list, unlike the shared empty one.
        Collection<Link> result = new ArrayList<Link>(links.size());
        for (LinkInfo link : links) {
            result.add(toNative(new LinkMapper(link)));
        }
        return result;
    }
}
