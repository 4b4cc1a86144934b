/*
 * Wraps a provider record and keeps only its name, defining equality and hashing by that name
 * alone. toNative converts the object to the public Provider through the converter installed by
 * setProviderFactory, and returns null for null input.
 */
package com.nokia.maps.transit;

import com.here.android.mpa.urbanmobility.Provider;
import com.nokia.maps.ClassRegistry;
import com.nokia.maps.ResultConverter;

import urban.transit.client.core.api.model.ProviderInfo;

/********************************************************************************
 *
 * Class represents basic information about a data provider.
 *
 ********************************************************************************/
public class ProviderImpl
{
    static
    {
        ClassRegistry.register(Provider.class);
    }

    public ProviderImpl(final ProviderInfo provider)
    {
        // The name is copied with no default, so equals and hashCode need it to be non-null.
        name = provider.name;
    }

    public String getName()
    {
        return this.name;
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
        if (ProviderImpl.class != obj.getClass()) {
            return false;
        }
        final ProviderImpl other = (ProviderImpl)obj;
        if (!this.name.equals(other.name))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // With a single field the result is 31*0 plus the name's hash, which is just the name's
        // own hash.
        hash = 31 * hash + this.name.hashCode();
        return hash;
    }

    public static void setProviderFactory(ResultConverter<Provider, ProviderImpl> fact)
    {
        providerFactory = fact;
    }

    static Provider toNative(final ProviderImpl impl)
    {
        return impl != null ? providerFactory.convert(impl) : null;
    }

    private static ResultConverter<Provider, ProviderImpl> providerFactory;
    private String name;
}
