/*
 * Holds one transit alert from the service's AlertInfo model and hands it to the public Alert type
 * through a converter installed with setConverter. The constructor wraps each nested model object
 * (provider, every transport, link and branding) and passes it to that wrapper's static toNative,
 * so those converters must already be installed. Absent optional values become null. Title,
 * provider, transports and description are used by equals without null checks. equals and hashCode
 * cover the same eight fields, so two alerts built from equal data hash alike.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Alert;
import com.here.android.mpa.urbanmobility.Branding;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Provider;
import com.here.android.mpa.urbanmobility.Transport;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import urban.mobility.client.api.request.model.AlertInfo;
import urban.transit.client.core.api.model.TransportInfo;

public class AlertWrapper {
    /**
     * Shared by every instance. It stays null until setConverter runs, and until then toNative
     * throws NullPointerException for any non-null argument.
     */
    private static ResultConverter<Alert, AlertWrapper> converter = null;
    private Date endDate;
    private Link link;
    private Provider provider;
    private String title;
    private String description;
    private Collection<Transport> transports;
    private Date startDate;
    private Branding branding;

    static {
        // Runs once when the class loads and registers the public Alert type with ClassRegistry.
        ClassRegistry.register(Alert.class);
    }

    protected AlertWrapper(AlertInfo item) {
        this.title = item.title;
        this.provider = ProviderImpl.toNative(new ProviderImpl(item.provider));
        List<TransportInfo> transports = item.getTransports();
        // An alert with no transports shares the immutable empty list instead of allocating one.
        // getTransports wraps either case read-only.
        if (transports.isEmpty()) {
            this.transports = Collections.emptyList();
        } else {
            this.transports = new ArrayList(transports.size());
            for (TransportInfo type : transports) {
                this.transports.add(TransportImpl.toNative(new TransportImpl(type)));
            }
        }
        this.description = item.description;
        // or(null) turns an absent date into null, which getStartDate, getEndDate, equals and
        // hashCode all accept as a valid state.
        this.startDate = item.startDate.or(null);
        this.endDate = item.endDate.or(null);
        // Link and branding are wrapped and converted only when present; otherwise they stay null.
        this.link = item.link.isPresent() ? LinkMapper.toNative(new LinkMapper(item.link.get())) : null;
        this.branding = item.branding.isPresent() ? BrandingWrapper.toNative(new BrandingWrapper(item.branding.get())) : null;
    }

    public Branding getBranding() {
        return this.branding;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public Provider getProvider() {
        return this.provider;
    }

    public Link getLink() {
        return this.link;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AlertWrapper.class != o.getClass()) {
            return false;
        }
        AlertWrapper that = (AlertWrapper) o;
        // The first four fields are compared directly, so a null title, provider or description
        // here would throw. The remaining four are compared null-safely below.
        if (this.title.equals(that.title) && this.provider.equals(that.provider) && this.transports.equals(that.transports) && this.description.equals(that.description)) {
            if (this.startDate != null) {
                if (!this.startDate.equals(that.startDate)) {
                    return false;
                }
            } else if (that.startDate != null) {
                return false;
            }
            if (this.endDate != null) {
                if (!this.endDate.equals(that.endDate)) {
                    return false;
                }
            } else if (that.endDate != null) {
                return false;
            }
            if (this.link != null) {
                if (!this.link.equals(that.link)) {
                    return false;
                }
            } else if (that.link != null) {
                return false;
            }
            if (this.branding != null) {
                if (!this.branding.equals(that.branding)) {
                    return false;
                }
            } else if (that.branding != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    public Collection<Transport> getTransports() {
        return Collections.unmodifiableCollection(this.transports);
    }

    public Date getStartDate() {
        // Returns a fresh Date so a caller cannot shift the stored start time by mutating the
        // result. getEndDate does the same.
        return this.startDate != null ? new Date(this.startDate.getTime()) : null;
    }

    public Date getEndDate() {
        return this.endDate != null ? new Date(this.endDate.getTime()) : null;
    }

    @Override
    public int hashCode() {
        // Builds a 31-based polynomial over title, provider, transports, description, startDate,
        // endDate, link and branding, in that order, with 0 for each null optional field; int
        // overflow simply wraps. The end date's hash ends up multiplied by 31 squared, so two
        // alerts that differ only by a missing end date differ by that amount.
        int hashCode = ((((((this.title.hashCode() * 31) + this.provider.hashCode()) * 31) + this.transports.hashCode()) * 31) + this.description.hashCode()) * 31;
        int hashCode2 = (this.startDate != null ? this.startDate.hashCode() : 0) + hashCode;
        hashCode = (hashCode2 * 31) + (this.endDate != null ? this.endDate.hashCode() : 0);
        hashCode2 = (hashCode * 31) + (this.link != null ? this.link.hashCode() : 0);
        hashCode = (hashCode2 * 31) + (this.branding != null ? this.branding.hashCode() : 0);
        return hashCode;
    }

    public static void setConverter(ResultConverter<Alert, AlertWrapper> aConverter) {
        converter = aConverter;
    }

    static Alert toNative(AlertWrapper obj) {
        // Returns null for null input; otherwise it delegates to the installed converter.
        return obj != null ? converter.convert(obj) : null;
    }
}
