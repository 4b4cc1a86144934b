/*
 * Wraps an operator record from the transit service into a value object with public types. Absent
 * name, email and url become empty strings, and an absent coverage type becomes
 * CoverageType.UNKNOWN. Each link is converted through LinkMapper into the public Link type.
 * equals and hashCode compare all six fields, and the getters expose the links only as a read-only
 * view. toNative converts the object to the public Operator through the converter installed by
 * setOperatorFactory.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.CoverageType;
import com.here.android.mpa.urbanmobility.Link;
import com.here.android.mpa.urbanmobility.Operator;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.LinkInfo;
import urban.transit.client.core.api.model.OperatorInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/********************************************************************************
 *
 * Class represents basic information about an operator.
 *
 ********************************************************************************/
public class OperatorImpl
{
    static
    {
        ClassRegistry.register(Operator.class);
    }

    protected OperatorImpl(final OperatorInfo operator)
    {
        // Optional text fields default to the empty string, so equals and hashCode can call
        // methods on them without null checks. id is copied as given and must be non-null for the
        // same reason.
        name = operator.name.or("");
        id = operator.id;
        // An absent coverage type is stored as UNKNOWN rather than null.
        coverageType = (operator.coverageType.isPresent() ? CoverageTypeMapper.map(operator.coverageType.get()) : CoverageType.UNKNOWN);

        email = operator.email.or("");
        url = operator.url.or("");
        // Links keep their source order. An empty source is replaced by the shared empty list, and
        // nothing is added to it.
        final Collection<LinkInfo> linksList = operator.getLinks();
        if (linksList.isEmpty())
        {
            links = Collections.emptyList();
        }
        else
        {
            links = new ArrayList<Link>(linksList.size());
            for (final LinkInfo link : linksList)
            {
                this.links.add(LinkMapper.toNative(new LinkMapper(link)));
            }
        }
    }

    public String getUrl()
    {
        return this.url;
    }

    public String getName()
    {
        return this.name;
    }

    public Collection<Link> getLinks()
    {
        // Returns a read-only view, so callers cannot change the stored links.
        return Collections.unmodifiableCollection(this.links);
    }

    public String getId()
    {
        return this.id;
    }

    public String getEmail()
    {
        return this.email;
    }


    public CoverageType getCoverageType()
    {
        return this.coverageType;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (OperatorImpl.class != obj.getClass()) {
            return false;
        }
        final OperatorImpl other = (OperatorImpl)obj;
        if (!this.name.equals(other.name))
        {
            return false;
        }
        if (!this.id.equals(other.id))
        {
            return false;
        }
        if (this.coverageType != other.coverageType)
        {
            return false;
        }
        if (!this.email.equals(other.email))
        {
            return false;
        }
        if (!this.url.equals(other.url))
        {
            return false;
        }
        // Both sides are lists, so comparison is positional: the same links in a different order
        // are not equal.
        if (!this.links.equals(other.links))
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        hash = 31 * hash + this.name.hashCode();
        hash = 31 * hash + this.id.hashCode();
        hash = 31 * hash + this.coverageType.hashCode();
        hash = 31 * hash + this.email.hashCode();
        hash = 31 * hash + this.url.hashCode();
        hash = 31 * hash + this.links.hashCode();
        return hash;
    }

    public static void setOperatorFactory(ResultConverter<Operator, OperatorImpl> fact)
    {
        operatorFactory = fact;
    }

    static Operator toNative(final OperatorImpl impl)
    {
        // Returns null for null input; otherwise the converter from setOperatorFactory must
        // already be installed.
        return impl != null ? operatorFactory.convert(impl) : null;
    }

    private static ResultConverter<Operator, OperatorImpl> operatorFactory;
    private String id;
    private String name;
    private CoverageType coverageType;
    private String url;
    private String email;
    private Collection<Link> links;
}
