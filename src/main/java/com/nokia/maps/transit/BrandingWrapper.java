/*
 * Wraps the service's BrandingInfo as the public Branding type, using a converter installed with
 * setConverter. The constructor replaces each missing string (name, image URL, text, URL) with an
 * empty string, so equals and hashCode call methods on them directly. Only validUntil may be null,
 * and both methods handle it separately.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Branding;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.Date;

import urban.mobility.client.api.request.model.BrandingInfo;

public final class BrandingWrapper {
    private static ResultConverter<Branding, BrandingWrapper> converter = null;
    private String imageUrl;
    private String name;
    private String text;
    private String url;
    private Date validUntil;

    static {
        ClassRegistry.register(Branding.class);
    }

    protected BrandingWrapper(BrandingInfo branding) {
        // Defaulting to "" keeps the four string fields non-null for equals and hashCode.
        this.name = branding.name.or("");
        this.validUntil = branding.validUntil.or(null);
        this.imageUrl = branding.imageUrl.or("");
        this.text = branding.text.or("");
        this.url = branding.url.or("");
    }

    public String getUrl() {
        return this.url;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getName() {
        return this.name;
    }

    public Date getValidUntil() {
        return this.validUntil;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || BrandingWrapper.class != o.getClass()) {
            return false;
        }
        BrandingWrapper that = (BrandingWrapper) o;
        // All five fields must match, and validUntil counts as equal when both sides are null.
        if (this.name.equals(that.name)) {
            if (this.validUntil != null) {
                if (!this.validUntil.equals(that.validUntil)) {
                    return false;
                }
            } else if (that.validUntil != null) {
                return false;
            }
            if (this.imageUrl.equals(that.imageUrl) && this.text.equals(that.text) && this.url.equals(that.url)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Builds a 31-based polynomial over name, validUntil (0 when null), imageUrl, text and
        // url, in the same order that equals checks them.
        return (((((((this.name.hashCode() * 31) + (this.validUntil != null ? this.validUntil.hashCode() : 0)) * 31) + this.imageUrl.hashCode()) * 31) + this.text.hashCode()) * 31) + this.url.hashCode();
    }

    public static void setConverter(ResultConverter<Branding, BrandingWrapper> aConverter) {
        converter = aConverter;
    }

    static Branding toNative(BrandingWrapper obj) {
        // Null maps to null; any other argument needs the converter from setConverter.
        return obj != null ? converter.convert(obj) : null;
    }
}
