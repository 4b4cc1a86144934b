// Plain stand-in for the maps SDK's public transit type: a web link with its text.
package com.here.android.mpa.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.transit.LinkMapper;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Link extends PlainWrapper {
    static {
        LinkMapper.setFactory(Link::new);
    }

    Link(LinkMapper impl) {
        super(impl);
    }

    private LinkMapper impl() {
        return (LinkMapper) impl;
    }

    public String getUrl() { return impl().getUrl(); }

    public String getText() { return impl().getText(); }
}
